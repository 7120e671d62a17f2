/*
 * Exercises the template engine's expression language and template filling. eval() builds an
 * ExpressionParser over a TypeSet of Math and Person, binds one named value, installs
 * FilterRegistry.FILTERS as facets, then parses from a Text cursor and evaluates. The tests
 * compare results with plain Java values, sequence queries, DataSet navigation and error messages.
 * Chart series and templates are driven the same way, but they write through a FieldWriter built
 * with java.lang.reflect.Proxy whose recorded calls become the compared strings. Each eval call
 * builds a fresh parser, so nothing carries from one expression to the next.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aspose.words.net.System.Data.DataColumn;
import com.aspose.words.net.System.Data.DataRelation;
import com.aspose.words.net.System.Data.DataSet;
import com.aspose.words.net.System.Data.DataTable;
import com.aspose.words.net.System.Data.DataView;
import com.aspose.words.net.System.Data.IDataReader;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/**
 * Expressions of the template engine (arithmetic, logic, sequence queries with lambdas, DataSet
 * navigation) and templates filled through CffInterpreter.
 */
public class ExpressionTest {

    /**
     * Public fields are read by name in expressions such as p.age, and the public constructor
     * serves new Person(...) once Person is in the TypeSet.
     */
    public static class Person {
        public String name;
        public int age;

        public Person(String name, int age) {
            this.name = name;
            this.age = age;
        }
    }

    /** A list class that fixes its element type, as the engine reads element types from it. */
    public static class People extends ArrayList<Person> {
        /**
         * Ages 31, 25 and 40 in this order; the expected values of the query tests depend on both
         * the ages and the order.
         */
        People() {
            add(new Person("Ann", 31));
            add(new Person("Bob", 25));
            add(new Person("Cy", 40));
        }
    }

    /**
     * The subclass fixes the element type to Calendar, as People does for Person, and it holds the
     * chart's date x-values.
     */
    public static class Visits extends ArrayList<Calendar> {
    }

    /** Walks an expression's text; the parser starts on the current character. */
    private static final class Text implements CharCursor {
        private final String text;
        /**
         * pos starts at 0, so current() is the first character before any moveNext call, unlike
         * Template, whose pos starts at -1.
         */
        private int pos;

        Text(String text) {
            // Appends ]>> so that every expression is followed by the closing characters of a tag,
            // as it would be inside a template.
            this.text = text + "]>>";
        }

        @Override
        public boolean moveNext() {
            return ++pos < text.length();
        }

        @Override
        public char current() {
            return pos < text.length() ? text.charAt(pos) : '\uffff';
        }
    }

    private static Object eval(String name, Object value, String expression) throws Exception {
        TypeSet types = new TypeSet();
        // Registering Math and Person lets expressions call Math's static methods and construct
        // Person objects.
        types.add(Math.class);
        types.add(Person.class);
        Emitter parser = new ExpressionParser();
        // Binds value under name as the only variable.
        parser.prepare(types, new Object[] {value}, new String[] {name}, false);
        // Facets are set after prepare and before parsing, the same order every caller in this
        // class follows.
        parser.getContext().getDescriptor().setFacets(FilterRegistry.FILTERS);
        return parser.parseExpression(new Text(expression)).evaluate();
    }

    @Test
    public void evaluatesArithmeticAndLogic() throws Exception {
        People people = new People();
        // Integer division and remainder stay integers (7 / 2 is 3), a double operand gives 3.5,
        // and string concatenation runs left to right, so "a" + 1 + 2 is a12 rather than a3.
        Object[][] cases = {
            {"1 + 2 * 3", 7}, {"(1 + 2) * 3", 9}, {"10 - 2 - 3", 5}, {"7 / 2", 3}, {"7 % 3", 1},
            {"7.0 / 2", 3.5}, {"\"a\" + 1 + 2", "a12"}, {"1 < 2 && 3 >= 3", true},
            {"true && people.Count() > 2", true}, {"people.Count() > 5 || false", false},
            {"true ? 1 : 2", 1}, {"people.Count() > 2 ? \"many\" : \"few\"", "many"},
            {"null ?? \"d\"", "d"}, {"people.First().name.length()", 3}, {"people.Count() > 2 ? people.First().name : null", "Ann"},
        };
        for (Object[] c : cases) {
            assertEquals((String) c[0], c[1], eval("people", people, (String) c[0]));
        }
    }

    @Test
    public void bindsMethodsConstructorsAndCastsByReflection() throws Exception {
        // The expected values come from the same Java expressions, so overload choice and cast
        // rules must match Java's: Math.max(1, 2.5) takes the double overload, indexOf(99) takes
        // the int one and gives 2, (byte) 300 wraps to 44, and (long) 1 + 2 casts before adding.
        Object[][] cases = {
            {"Math.max(3, 8)", Math.max(3, 8)}, {"Math.max(1, 2.5)", Math.max(1, 2.5)}, {"Math.sqrt(6.25)", Math.sqrt(6.25)},
            {"\"abcb\".indexOf(\"b\", 2)", "abcb".indexOf("b", 2)}, {"\"abcb\".indexOf(99)", "abcb".indexOf(99)},
            {"new Person(\"Zoe\", 7).age", 7}, {"(double) 7 / 2", (double) 7 / 2},
            {"(int) 7.9", (int) 7.9}, {"(byte) 300", (byte) 300}, {"(char) 65", (char) 65}, {"(long) 1 + 2", (long) 1 + 2},
        };
        for (Object[] c : cases) {
            assertEquals((String) c[0], c[1], eval("people", new People(), (String) c[0]));
        }
    }

    @Test
    public void queriesSequencesWithLambdas() throws Exception {
        People people = new People();
        // Worked from ages 31, 25 and 40: Take(2).Sum is 31 + 25 = 56, and Average is 96 / 3 =
        // 32.0. GroupBy on age > 30 makes two groups, Concat doubles the count to 6, and Union
        // drops the repeats and ends on Cy.
        Object[][] cases = {
            {"people.Count()", 3}, {"people.Count(p => p.age > 30)", 2},
            {"people.Where(p => p.age > 30).Last().name", "Cy"},
            {"people.Skip(1).Take(1).First().name", "Bob"}, {"people.Take(2).Sum(p => p.age)", 56},
            {"people.Max(p => p.age)", 40}, {"people.Average(p => p.age)", 32.0},
            {"people.OrderBy(p => p.age).First().name", "Bob"},
            {"people.OrderByDescending(p => p.name).First().name", "Cy"},
            {"people.Any(p => p.age == 25)", true}, {"people.All(p => p.age > 30)", false},
            {"people.GroupBy(p => p.age > 30).Count()", 2}, {"people.Contains(people.First())", true},
            {"people.Distinct().First().name", "Ann"}, {"people.Concat(people).Count()", 6},
            {"people.Union(people).Last().name", "Cy"},
        };
        for (Object[] c : cases) {
            assertEquals((String) c[0], c[1], eval("people", people, (String) c[0]));
        }
        // a null key sorts before the others
        people.add(new Person(null, 50));
        assertEquals(50, eval("people", people, "people.OrderBy(p => p.name).First().age"));
        assertEquals(50, eval("people", people, "people.OrderByDescending(p => p.name).Last().age"));
    }

    @Test
    public void chartSeriesTakeTheirPointsFromTheirExpressions() throws Exception {
        Emitter parser = new ExpressionParser();
        parser.prepare(new TypeSet(), new Object[] {new People()}, new String[] {"people"}, false);
        parser.getContext().getDescriptor().setFacets(FilterRegistry.FILTERS);
        // The series iterates p over people. Its data source is then added as a facet so that p
        // resolves in the x and y expressions parsed afterwards.
        ChartSeriesBuilder chart = new ChartSeriesBuilder(null, null, parser.parseVariable(new Text("p in people")), "c", 1);
        parser.getContext().getDescriptor().addFacet(chart.getDataSource());
        // The shared x is the name and series 0's y is the age. The removal flag false keeps every
        // point, and validate runs only after all the parts are set.
        chart.setSharedX(parser.simplify(parser.parseExpression(new Text("p.name"))));
        chart.setYValue(0, parser.simplify(parser.parseExpression(new Text("p.age"))));
        chart.setRemovalFlag(0, parser.parseExpression(new Text("false")));
        chart.validate();
        List<String> points = new ArrayList<>();
        // Records each writeGroupField call as x=y from its second and third arguments. Every
        // other call returns false when its return type is boolean and null otherwise.
        FieldWriter writer = (FieldWriter) Proxy.newProxyInstance(FieldWriter.class.getClassLoader(),
                new Class[] {FieldWriter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("writeGroupField")) {
                        points.add(args[1] + "=" + args[2]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        chart.writeRange(writer, null, null, null);
        // The ages come out as doubles, one point per person, in list order.
        assertEquals(Arrays.asList("Ann=31.0", "Bob=25.0", "Cy=40.0"), points);

        // a date x-value is its OLE automation date with the time of day: 12:01 is 721/1440 of a day
        Visits visits = new Visits();
        visits.add(new GregorianCalendar(2024, Calendar.MARCH, 5, 12, 1));
        // The same parser is prepared again for visits, and its facets are set again exactly as
        // after the first prepare.
        parser.prepare(new TypeSet(), new Object[] {visits}, new String[] {"visits"}, false);
        parser.getContext().getDescriptor().setFacets(FilterRegistry.FILTERS);
        chart = new ChartSeriesBuilder(null, null, parser.parseVariable(new Text("v in visits")), "c", 1);
        parser.getContext().getDescriptor().addFacet(chart.getDataSource());
        chart.setSharedX(parser.simplify(parser.parseExpression(new Text("v"))));
        chart.setYValue(0, parser.simplify(parser.parseExpression(new Text("1"))));
        chart.validate();
        points.clear();
        chart.writeRange(writer, null, null, null);
        assertEquals(1, points.size());
        // The x value is parsed from the text before '=' and compared within 1e-9, because the day
        // fraction is not exact in binary.
        assertEquals(45356 + 721 / 1440.0, Double.parseDouble(points.get(0).split("=")[0]), 1e-9);
    }

    @Test
    public void navigatesDataSetTablesAndRelations() throws Exception {
        DataSet ds = new DataSet();
        DataTable customers = new DataTable("Customers");
        DataColumn id = customers.getColumns().add("Id", Integer.class);
        customers.getColumns().add("Name", String.class);
        DataTable orders = new DataTable("Orders");
        DataColumn customerId = orders.getColumns().add("CustomerId", Integer.class);
        orders.getColumns().add("Amount", Double.class);
        ds.getTables().add(customers);
        ds.getTables().add(orders);
        customers.getRows().add(1, "Ann");
        customers.getRows().add(2, "Bob");
        orders.getRows().add(1, 10.0);
        orders.getRows().add(1, 5.5);
        orders.getRows().add(2, 7.0);
        // Links Customers.Id to Orders.CustomerId. A customer row then reaches its orders through
        // the child table's name, and an order row reaches its customer through the parent table's
        // name.
        ds.getRelations().add(new DataRelation("CustomerOrders", id, customerId, false));

        assertEquals(2, eval("ds", ds, "ds.Customers.Count()"));
        // All three amounts: 10.0 + 5.5 + 7.0 = 22.5.
        assertEquals(22.5, eval("ds", ds, "ds.Orders.Sum(o => o.Amount)"));
        assertEquals("Ann", eval("ds", ds, "ds.Customers.First().Name"));
        // Ann's orders are 10.0 and 5.5, giving 15.5; the last order has CustomerId 2, so its
        // parent row is Bob.
        assertEquals(15.5, eval("ds", ds, "ds.Customers.First().Orders.Sum(o => o.Amount)"));
        assertEquals("Bob", eval("ds", ds, "ds.Orders.Last().Customers.Name"));
    }

    @Test
    public void iteratesDataViewsAndDataReaders() throws Exception {
        DataTable table = new DataTable("T");
        table.getColumns().add("Id", Integer.class);
        table.getColumns().add("Name", String.class);
        table.getRows().add(4, "x");
        table.getRows().add(5, "y");
        // A DataView iterates the table's rows, so the sum is 4 + 5 = 9.
        assertEquals(9, eval("v", new DataView(table), "v.Sum(r => r.Id)"));
        assertEquals("y", eval("v", new DataView(table), "v.Last().Name"));

        IDataReader reader = new IDataReader() {
            // Starts before the first row; each read() advances one row, and only three rows are
            // allowed.
            private int row = -1;

            @Override
            public boolean read() {
                return ++row < 3;
            }

            @Override
            public int getFieldCount() {
                return 1;
            }

            @Override
            public String getName(int index) {
                return "N";
            }

            @Override
            public Class getFieldType(int index) {
                return Integer.class;
            }

            @Override
            public Object getValue(int index) {
                // Rows 0, 1 and 2 yield 10, 20 and 30 in the single column N.
                return (row + 1) * 10;
            }
        };
        // Only 20 and 30 pass N > 10, and they sum to 50.
        assertEquals(50, eval("r", reader, "r.Where(x => x.N > 10).Sum(x => x.N)"));
    }

    @Test
    public void reportsUnknownMembersAndSyntaxErrors() throws Exception {
        // Each pair is an expression and a fragment that its IllegalStateException message must
        // contain; the conditional with an int branch and a null branch is refused.
        String[][] cases = {{"people.Nope", "'Nope'"}, {"1 + ", "An expression is expected."},
            {"people.Count(", "people.Count("}, {"true ? 1 : null", "Can not apply operator '?:'"}};
        for (String[] c : cases) {
            try {
                eval("people", new People(), c[0]);
                fail(c[0]);
            } catch (IllegalStateException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
            }
        }
    }

    /** The template, read character by character; getStart is the current offset. */
    private static final class Template implements ExtendedSettings {
        private final String text;
        private int pos = -1;

        Template(String text) {
            this.text = text;
        }

        @Override
        public boolean moveNext() {
            return ++pos < text.length();
        }

        @Override
        public char current() {
            return pos >= 0 && pos < text.length() ? text.charAt(pos) : '\uffff';
        }

        @Override
        public int getStart() {
            return pos;
        }

        @Override
        public int getEnd() {
            return text.length();
        }

        @Override
        public Object getState() {
            return null;
        }

        @Override
        public String getName() {
            return "template";
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public boolean isReadOnly() {
            return false;
        }

        @Override
        public boolean isHidden() {
            return false;
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public boolean isDefault() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return text.isEmpty();
        }

        @Override
        public SettingValue getStartValue() {
            return null;
        }

        @Override
        public SettingValue getEndValue() {
            return null;
        }
    }

    /** Runs the template and returns the writer calls that replace text: "start-end=value" or the value alone. */
    private static List<String> fill(String template) throws Exception {
        List<String> writes = new ArrayList<>();
        // writeStringFlag carries start, end and value, and a null start, as inside a foreach
        // band, records the value alone. writeUnknown with a start records a removed range with no
        // value. getMessageClass answers Object.class, and any other call returns false or null.
        FieldWriter writer = (FieldWriter) Proxy.newProxyInstance(FieldWriter.class.getClassLoader(),
                new Class[] {FieldWriter.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "writeStringFlag":
                            writes.add(args[0] == null ? (String) args[2] : args[0] + "-" + args[1] + "=" + args[2]);
                            return null;
                        case "writeUnknown":
                            if (args[0] != null) {
                                writes.add(args[0] + "-" + args[1] + "=");
                            }
                            return null;
                        case "getMessageClass":
                            return Object.class;
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        // People is bound under the name people, as in eval.
        new CffInterpreter().fillTemplate(new String[] {"people"}, new Object[] {new People()}, new Template(template), writer);
        return writes;
    }

    @Test
    public void fillsTemplateTags() throws Exception {
        // "Hi " is 3 characters and the 20-character tag ends at 23, so the range is 3-23 with an
        // exclusive end.
        assertEquals(Arrays.asList("3-23=3"), fill("Hi <<[people.Count()]>>!"));
        // The 28-character var tag is removed with nothing in its place, and "n=" fills offsets 28
        // and 29. The 11-character tag starting at 30 ends at 41 and writes 3 * 2 = 6.
        assertEquals(Arrays.asList("0-28=", "30-41=6"), fill("<<var [n = people.Count()]>>n=<<[n * 2]>>"));
        List<String> band = fill("<<foreach [p in people]>><<[p.name]>>,<</foreach>>");
        // Inside the band each name is written with a null start, so the first three writes are
        // the bare names; later writes are not checked.
        assertEquals(Arrays.asList("Ann", "Bob", "Cy"), band.subList(0, 3));
    }

    @Test
    public void rejectsMalformedTemplates() throws Exception {
        // Three failures: a foreach that is never closed, an if whose condition is a number, and
        // an unknown tag name.
        String[][] cases = {{"<<foreach [p in people]>>x", "Unexpected end of template."},
            {"<<if [1]>>a<</if>>", "should return a Boolean value"}, {"<<what [1]>>", "'what'"}};
        for (String[] c : cases) {
            try {
                fill(c[0]);
                fail(c[0]);
            } catch (IllegalStateException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
            }
        }
    }
}
