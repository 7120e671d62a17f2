/*
 * Exercises the schema compiler and the built-in XML Schema datatypes, often using the JDK's own
 * SchemaFactory and Validator as the reference for what should be accepted or rejected. Most tests
 * go through compile, which reads schema text with the app's pull parser, hands it to
 * Schema.readSchema, then adds the schema to a DependencyGraph and resolves it; lookups by QName
 * are only checked after that resolve step. Datatype tests go through parse, which finds a
 * built-in type by its name in the XSD namespace and calls its parseValue. Runs under Robolectric,
 * so the platform's parser classes are available.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.HashMap;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** XML Schema: reading and compiling a schema, and the built-in datatypes' value parsing. */
@RunWith(RobolectricTestRunner.class)
public class XmlSchemaTest {

    /**
     * Target namespace shared by every schema under test; each global lookup pairs a local name
     * with it.
     */
    private static final String NS = "urn:t";

    /**
     * Same read-then-resolve sequence as includesSchemasBesideItsFileAndNoneOutsideIt, minus
     * setting a base URI, so any include in the text here has no directory to resolve against.
     */
    private static Schema compile(String xsd) throws Exception {
        PullParser reader = DocumentBuilderFactories.createDocumentReader(false)
                .createReader(new ByteArrayInputStream(xsd.getBytes(StandardCharsets.UTF_8)));
        // The reader is moved one event forward before Schema.readSchema is given it.
        reader.next();
        Schema schema = Schema.readSchema(reader);
        DependencyGraph graph = new DependencyGraph();
        graph.addItem(schema);
        // Resolving links the names used in type, base, ref and substitutionGroup to declared
        // components; the assertSame checks below rely on it.
        graph.resolve();
        return schema;
    }

    @Test
    public void compilesTypesElementsAndAttributeUses() throws Exception {
        // Item extends Base, so its attribute uses are ver from Base, its own code, and id pulled
        // in through the ids attribute group.
        Schema schema = compile("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t' xmlns:t='urn:t'"
                + " elementFormDefault='qualified'>"
                + "<xs:simpleType name='Code'><xs:restriction base='xs:string'><xs:enumeration value='AB'/></xs:restriction></xs:simpleType>"
                + "<xs:attributeGroup name='ids'><xs:attribute name='id' type='xs:ID' use='required'/></xs:attributeGroup>"
                + "<xs:complexType name='Base'><xs:sequence><xs:element name='name' type='xs:string'/></xs:sequence>"
                + "<xs:attribute name='ver' type='xs:int' default='1'/></xs:complexType>"
                + "<xs:complexType name='Item'><xs:complexContent><xs:extension base='t:Base'><xs:sequence>"
                + "<xs:element name='qty' type='xs:int' minOccurs='0' maxOccurs='unbounded'/></xs:sequence>"
                + "<xs:attribute name='code' type='t:Code'/><xs:attributeGroup ref='t:ids'/></xs:extension></xs:complexContent></xs:complexType>"
                + "<xs:element name='item' type='t:Item'/><xs:element name='count' type='xs:int'/>"
                + "</xs:schema>");

        ComplexType3 item = (ComplexType3) schema.findElement(new QName("item", NS)).getType();
        assertSame(schema.findType(new QName("Item", NS)), item);
        Map<String, SchemaAttribute> uses = new HashMap<>();
        // Attributes here are unqualified, so each key is the bare local name, such as "ver".
        for (Node2 use : item.getAttributeMap().values()) {
            uses.put(use.getQualifiedName().toString(), (SchemaAttribute) use);
        }
        // Three uses: ver is inherited, code is declared directly and id comes from the group,
        // while Base alone keeps just ver.
        assertEquals(3, uses.size());
        assertEquals("1", uses.get("ver").getDefaultValue());
        assertSame(schema.findType(new QName("Code", NS)), uses.get("code").getSimpleType());
        // use='required' is reported by getUse as 3.
        assertEquals(3, uses.get("id").getUse());
        assertEquals(1, ((ComplexType3) schema.findType(new QName("Base", NS))).getAttributeMap().size());

        // A built-in type resolves to the single shared instance from BuiltinTypes, not to a copy.
        assertSame(BuiltinTypes.lookupByName("int"), schema.findElement(new QName("count", NS)).getType());
        // Global elements are keyed by namespace too, so the same local name with an empty
        // namespace finds nothing.
        assertNull(schema.findElement(new QName("item", "")));
    }

    @Test
    public void derivesContentTypesGroupsAndSubstitutionGroups() throws Exception {
        Schema schema = compile("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t' xmlns:t='urn:t'>"
                + "<xs:element name='head' type='xs:string' abstract='true'/><xs:element name='sub' substitutionGroup='t:head'/>"
                + "<xs:complexType name='Empty'/><xs:complexType name='Mixed' mixed='true'><xs:sequence>"
                + "<xs:element ref='t:head' maxOccurs='unbounded'/></xs:sequence></xs:complexType>"
                + "<xs:complexType name='Text'><xs:simpleContent><xs:extension base='xs:decimal'>"
                + "<xs:attribute name='u' type='xs:string'/></xs:extension></xs:simpleContent></xs:complexType>"
                + "<xs:complexType name='Elements'><xs:sequence><xs:group ref='t:G'/></xs:sequence></xs:complexType>"
                + "<xs:group name='G'><xs:choice><xs:element name='x' type='xs:int'/><xs:element name='y'/></xs:choice></xs:group>"
                + "</xs:schema>");
        // content types as .NET's XmlSchemaContentType numbers them: TextOnly 0, Empty 1, ElementOnly 2, Mixed 3
        String[] names = {"Text", "Empty", "Elements", "Mixed"};
        // Each name's index in the array is the content type number it must report, per the
        // numbering given above.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], i, ((ComplexType3) schema.findType(new QName(names[i], NS))).getContentType());
        }
        Element2 head = schema.findElement(new QName("head", NS));
        Element2 sub = schema.findElement(new QName("sub", NS));
        // sub declares no type, so it takes head's type through the substitution group, and head
        // lists sub as its only substitute.
        assertEquals(Arrays.asList(sub), head.getSubstitutes());
        assertSame(head.getType(), sub.getType());
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Includes resolve against the schema's base URI: part.xsd sits in the same directory and
     * itself includes more.xsd, while ../outside.xsd lies in the parent folder and must not be
     * loaded.
     */
    @Test
    public void includesSchemasBesideItsFileAndNoneOutsideIt() throws Exception {
        String head = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t' xmlns:t='urn:t'>";
        File dir = folder.newFolder("xsd");
        Files.write(new File(dir, "part.xsd").toPath(), (head + "<xs:include schemaLocation='more.xsd'/><xs:simpleType name='P'>"
                + "<xs:restriction base='xs:int'><xs:maxInclusive value='9'/></xs:restriction></xs:simpleType></xs:schema>")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "more.xsd").toPath(), (head + "<xs:simpleType name='R'><xs:restriction base='xs:int'/>"
                + "</xs:simpleType></xs:schema>").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder.getRoot(), "outside.xsd").toPath(), (head + "<xs:simpleType name='Q'><xs:restriction "
                + "base='xs:int'/></xs:simpleType></xs:schema>").getBytes(StandardCharsets.UTF_8));
        PullParser reader = DocumentBuilderFactories.createDocumentReader(false).createReader(new ByteArrayInputStream((head
                + "<xs:include schemaLocation='part.xsd'/><xs:include schemaLocation='../outside.xsd'/>"
                + "<xs:element name='a' type='t:P'/></xs:schema>").getBytes(StandardCharsets.UTF_8)));
        reader.next();
        Schema schema = Schema.readSchema(reader);
        // The base URI is set after readSchema but before resolve, and the includes are still
        // honoured, so locations are resolved against it at that later stage. main.xsd is never
        // written; only its directory matters.
        schema.setBaseUri(new File(dir, "main.xsd").getPath());
        DependencyGraph graph = new DependencyGraph();
        graph.addItem(schema);
        graph.resolve();
        assertSame(schema.findType(new QName("P", NS)), schema.findElement(new QName("a", NS)).getType());
        assertTrue(schema.findType(new QName("P", NS)) instanceof SimpleType);
        // Q lives only in the file outside the schema's directory, so its absence shows that
        // include was refused.
        assertNull(schema.findType(new QName("Q", NS)));
        // R reaches the main schema through two levels of include.
        assertTrue(schema.findType(new QName("R", NS)) instanceof SimpleType);
    }

    @Test
    public void rejectsADocumentThatIsNotASchema() throws Exception {
        try {
            // The root is not xs:schema, so compile must throw SchemaException.
            compile("<root><child/></root>");
            fail();
        } catch (SchemaException expected) {
        }
    }

    @Test
    public void leavesOutComponentsWithErrorsAndCompilesTheRest() throws Exception {
        String head = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t' xmlns:t='urn:t'>"
                + "<xs:element name='ok' type='xs:int'/>";
        // Each body is invalid: minOccurs on a global element, minOccurs above maxOccurs, and a
        // group reference with no ref.
        String[] faulty = {"<xs:element name='a' type='xs:int' minOccurs='2'/>",
            "<xs:complexType name='a'><xs:sequence><xs:element name='x' minOccurs='3' maxOccurs='1'/></xs:sequence></xs:complexType>",
            "<xs:complexType name='a'><xs:sequence><xs:group/></xs:sequence></xs:complexType>"};
        SchemaFactory jdk = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        // The head alone must compile in the JDK, so each later JDK rejection is caused by the
        // body added to it.
        jdk.newSchema(new StreamSource(new StringReader(head + "</xs:schema>")));
        for (String body : faulty) {
            try {
                jdk.newSchema(new StreamSource(new StringReader(head + body + "</xs:schema>")));
                fail(body);
            } catch (org.xml.sax.SAXException expected) {
            }
            // The faulty component named a is dropped, yet the valid element ok in the same schema
            // still compiles.
            Schema schema = compile(head + body + "</xs:schema>");
            assertNull(body, schema.findElement(new QName("a", NS)));
            assertNull(body, schema.findType(new QName("a", NS)));
            assertSame(body, BuiltinTypes.lookupByName("int"), schema.findElement(new QName("ok", NS)).getType());
        }
        // a content model with no derivation, or a child out of order, keeps the type but must not stop the rest
        String[] kept = {"<xs:complexType name='a'><xs:simpleContent><xs:annotation/></xs:simpleContent></xs:complexType>",
            "<xs:complexType name='a'><xs:complexContent><xs:annotation/></xs:complexContent></xs:complexType>",
            "<xs:complexType name='a'><xs:sequence/><xs:annotation/></xs:complexType>"};
        // The JDK rejects each of these too, but here type a is kept and reading goes on to the
        // element b declared after it.
        for (String body : kept) {
            String xsd = head + body + "<xs:element name='b' type='xs:string'/></xs:schema>";
            try {
                jdk.newSchema(new StreamSource(new StringReader(xsd)));
                fail(body);
            } catch (org.xml.sax.SAXException expected) {
            }
            Schema schema = compile(xsd);
            assertSame(body, BuiltinTypes.lookupByName("int"), schema.findElement(new QName("ok", NS)).getType());
            Element2 b = schema.findElement(new QName("b", NS));
            // A missing b yields null rather than a NullPointerException, so the failure still
            // names the body.
            assertSame(body, BuiltinTypes.lookupByName("string"), b == null ? null : b.getType());
        }
    }

    @Test
    public void compilesAnAttributeWildcardAnInlineBaseTypeAndAnInstructionBeforeTheSchema() throws Exception {
        String head = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t' xmlns:t='urn:t'>";
        String tail = "<xs:element name='e' type='t:a'/></xs:schema>";
        // The three cases are an attribute wildcard, a restriction whose base is an inline
        // simpleType instead of a base attribute, and a processing instruction ahead of the schema
        // element.
        String[] xsds = {head + "<xs:complexType name='a'><xs:sequence><xs:element name='x' type='xs:int'/></xs:sequence>"
                + "<xs:anyAttribute namespace='##other'/></xs:complexType>" + tail,
            head + "<xs:simpleType name='a'><xs:restriction><xs:simpleType><xs:restriction base='xs:int'/></xs:simpleType>"
                + "<xs:maxInclusive value='5'/></xs:restriction></xs:simpleType>" + tail,
            "<?pi data?>" + head + "<xs:simpleType name='a'><xs:restriction base='xs:int'/></xs:simpleType>" + tail};
        SchemaFactory jdk = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        for (String xsd : xsds) {
            // Each case must be valid for the JDK; an exception here fails the test.
            jdk.newSchema(new StreamSource(new StringReader(xsd)));
            Schema schema = compile(xsd);
            assertNotNull(xsd, schema.findType(new QName("a", NS)));
            assertSame(xsd, schema.findType(new QName("a", NS)), schema.findElement(new QName("e", NS)).getType());
        }
        // a type's own wildcard joined to a group's leaves the group's wildcard as declared
        Schema schema = compile(head + "<xs:attributeGroup name='g'><xs:anyAttribute namespace='urn:a'/></xs:attributeGroup>"
                + "<xs:complexType name='a'><xs:attributeGroup ref='t:g'/><xs:anyAttribute namespace='urn:b'/></xs:complexType>" + tail);
        // The group keeps only urn:a even though type a adds urn:b next to the group reference.
        WildcardAttribute group = ((SchemaAttributeGroup) schema.getAttributeGroups().get(new QName("g", NS))).getResolvedWildcard();
        assertTrue(group.allowsNamespace("urn:a"));
        assertFalse(group.allowsNamespace("urn:b"));
    }

    @Test
    public void convertsTextByDotNetTypeName() throws Exception {
        // Text after the comma is ignored, and an unknown name falls back to String.
        assertSame(Integer.class, DotNetTypeConverter.resolveClass("System.Int32, mscorlib"));
        assertSame(BigDecimal.class, DotNetTypeConverter.resolveClass("System.Decimal"));
        assertSame(String.class, DotNetTypeConverter.resolveClass("Some.Other"));
        // Each class is paired with the text and expected value at the same index; " TRUE " shows
        // that boolean text is trimmed and case-insensitive.
        Class[] types = {DotNetTypeConverter.resolveClass("System.Int16"), Boolean.class, byte[].class, TimeSpan.class, TimeSpan.class};
        String[] texts = {"-12", " TRUE ", "Cv8=", "P1DT2H3M4.5S", "-PT1H"};
        // Durations are measured from the epoch by the JDK, e.g. P1DT2H3M4.5S is 86,400,000 +
        // 7,200,000 + 180,000 + 4,500 = 93,784,500 ms and -PT1H is -3,600,000 ms.
        Object[] expected = {(short) -12, true, Base64.getDecoder().decode("Cv8="),
            DatatypeFactory.newInstance().newDuration("P1DT2H3M4.5S").getTimeInMillis(new Date(0)),
            DatatypeFactory.newInstance().newDuration("-PT1H").getTimeInMillis(new Date(0))};
        for (int i = 0; i < types.length; i++) {
            Object value = DotNetTypeConverter.convertValue(types[i], texts[i]);
            if (value instanceof byte[]) {
                assertArrayEquals((byte[]) expected[i], (byte[]) value);
            } else {
                // A TimeSpan is compared through its millisecond count, not by object equality.
                assertEquals(texts[i], expected[i], value instanceof TimeSpan ? TimeSpan.toMillis((TimeSpan) value) : value);
            }
        }
    }

    @Test
    public void builtinDatatypesTakeTheLexicalFormsAndRangesTheJdkTakes() throws Exception {
        // Each pair is a built-in type name and a lexical form; only agreement with the JDK on
        // accept or reject is checked, so both valid and invalid forms belong here.
        String[][] cases = {{"gMonthDay", "--12-25"}, {"gMonthDay", "--02-29+02:00"}, {"gMonthDay", "--02-30"}, {"gMonthDay", "x-12-25"},
            {"gMonthDay", "--12-25+15:00"}, {"gDay", "---05Z"}, {"gDay", "---32"}, {"gDay", "--05"}, {"gMonth", "--11"}, {"gMonth", "--13"},
            {"nonNegativeInteger", "-5"}, {"nonNegativeInteger", "-0"}, {"positiveInteger", "0"}, {"positiveInteger", "-1"},
            {"positiveInteger", "99999999999999999999"}, {"negativeInteger", "0"}, {"negativeInteger", "-007"},
            {"nonPositiveInteger", "1"}, {"nonPositiveInteger", "+0"}, {"integer", "1e3"}, {"integer", "1.0"},
            {"decimal", "1e3"}, {"decimal", ".5"}, {"double", "1.0d"}, {"double", "0x1p3"}, {"double", "Infinity"},
            {"double", "-1.5E-3"}, {"float", "1.0f"}, {"float", "NaN"}, {"Name", "1abc"}, {"Name", "-a"}, {"Name", "a:b"},
            {"NCName", "1abc"}, {"NCName", "a:b"}, {"NCName", "\u00e9t\u00e9"}, {"NMTOKEN", "1abc"}, {"NMTOKEN", "a!"},
            {"language", "en-US"}, {"language", "en_US"}, {"language", "toolonglang"}, {"ID", " _a.b-1 "}, {"ID", "1abc"}, {"ID", "a:b"},
            {"IDREF", "-q"}, {"ENTITY", "9e"}, {"IDREFS", "a1 2b"}, {"ENTITIES", "e1 1e"}, {"NMTOKENS", " 1a\n-b "}, {"NMTOKENS", "a:b .c"},
            {"NMTOKENS", "a b&"}, {"NMTOKENS", " "}};
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        for (String[] c : cases) {
            // A fresh one-element schema per case lets the JDK validate the text as the content of
            // v.
            javax.xml.validation.Schema jdk = factory.newSchema(new StreamSource(new StringReader(
                    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='v' type='xs:" + c[0] + "'/></xs:schema>")));
            boolean jdkTakes = true;
            try {
                jdk.newValidator().validate(new StreamSource(new StringReader("<v>" + c[1] + "</v>")));
            } catch (org.xml.sax.SAXException e) {
                jdkTakes = false;
            }
            boolean takes = true;
            try {
                // Any RuntimeException from parse, whatever its kind, counts as rejection.
                parse(c[0], c[1]);
            } catch (RuntimeException e) {
                takes = false;
            }
            assertEquals(c[0] + " '" + c[1] + "'", jdkTakes, takes);
        }
        // The parser fixes the year at 1972, a leap year, which is why --02-29 can be taken;
        // midnight on 25 December at +02:00 is 22:00 UTC the day before.
        assertEquals(Date.from(Instant.parse("1972-12-24T22:00:00Z")), parse("gMonthDay", "--12-25+02:00"));
        // A value with no zone is read as UTC, as is one marked Z in the next line.
        assertEquals(Date.from(Instant.parse("1972-01-05T00:00:00Z")), parse("gDay", "---05"));
        assertEquals(Date.from(Instant.parse("1972-11-01T00:00:00Z")), parse("gMonth", "--11Z"));
        // the JDK also wants the ID an IDREF names and a declared unparsed entity for an ENTITY, so these are taken here alone
        assertEquals("a1", parse("IDREF", "a1"));
        // ENTITY trims surrounding whitespace before returning the name.
        assertEquals("e1", parse("ENTITY", " e1 "));
        // List types split on runs of any whitespace, here a space and a tab.
        assertArrayEquals(new String[] {"a1", "b2"}, (String[]) parse("IDREFS", " a1\t b2 "));
        assertArrayEquals(new String[] {"e1", "e2"}, (String[]) parse("ENTITIES", "e1\ne2"));
    }

    /**
     * Exceptions thrown by lookup or parseValue reach the caller unchanged.
     */
    private static Object parse(String type, String text) {
        return BuiltinTypes.lookup(new QName(type, QName.XSD_NAMESPACE)).parseValue(text);
    }

    @Test
    public void builtinDatatypesParseTheirLexicalForms() {
        // int trims its whitespace first.
        assertEquals(42, parse("int", " 42 "));
        assertEquals(-7L, parse("long", "-7"));
        assertEquals(Boolean.TRUE, parse("boolean", "1"));
        assertEquals(Boolean.FALSE, parse("boolean", "false"));
        // BigDecimal equality counts scale, so the trailing zero of 1.50 must survive parsing.
        assertEquals(new BigDecimal("1.50"), parse("decimal", "1.50"));
        assertEquals(Double.POSITIVE_INFINITY, parse("double", "INF"));
        assertEquals(Date.from(LocalDate.of(2020, 1, 2).atStartOfDay().toInstant(ZoneOffset.UTC)), parse("date", "2020-01-02"));
        // The +02:00 offset is applied, so 03:04:05 local becomes 01:04:05 UTC.
        assertEquals(Date.from(Instant.parse("2020-01-02T01:04:05Z")), parse("dateTime", "2020-01-02T03:04:05+02:00"));
        assertEquals(" a  b ", parse("string", " a  b "));
        // string keeps all whitespace as given, while token collapses each run to one space and
        // trims the ends.
        assertEquals("a b", parse("token", "  a \n  b "));
        assertArrayEquals(new String[] {"a", "b", "c"}, (String[]) parse("NMTOKENS", " a b\tc "));
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff}, (byte[]) parse("hexBinary", "0aFF"));
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff}, (byte[]) parse("base64Binary", "Cv8="));
        // unsignedByte 255 comes back as the signed byte with the same bits, 0xff, which is -1.
        assertEquals((byte) 0xff, parse("unsignedByte", "255"));
        // The largest unsignedLong, 2^64 - 1, is held in a signed long as -1.
        assertEquals(-1L, parse("unsignedLong", "18446744073709551615"));
        // P1DT2H is 26 hours, 26 × 3,600,000 = 93,600,000 ms.
        assertEquals(26 * 3600_000L, TimeSpan.toMillis((TimeSpan) parse("duration", "P1DT2H")));
        // Lookup matches on namespace too, so int outside the XSD namespace is not found.
        assertNull(BuiltinTypes.lookup(new QName("int", "urn:other")));
        // Out-of-range values (byte 200, unsignedByte 256, unsignedInt -1), hexBinary with an odd
        // digit count, a duration with no parts, yes as a boolean, and an integer with a fraction
        // must each throw IllegalArgumentException carrying a message.
        String[][] invalid = {{"integer", "1.5"}, {"byte", "200"}, {"boolean", "yes"}, {"hexBinary", "abc"}, {"duration", "P"},
            {"unsignedByte", "256"}, {"unsignedInt", "-1"}};
        for (String[] c : invalid) {
            try {
                parse(c[0], c[1]);
                fail(c[0] + " " + c[1]);
            } catch (IllegalArgumentException expected) {
                assertTrue(expected.getMessage() != null);
            }
        }
    }
}
