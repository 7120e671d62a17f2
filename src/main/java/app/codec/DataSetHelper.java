/*
 * Static helpers that map schema elements onto the imported DataSet, DataTable, DataColumn and
 * DataRelation classes. isDataSetElement, helped by the recursive isEmptyType, decides whether an
 * element stands for a whole data set. addTableInfo and addConstraintInfo turn an element's
 * selector and field paths into a ClassDescriptor, stored in a map keyed by that element, which
 * hasNestedRelation later scans. createRelation links two tables already in a DataSet by column
 * names. No state is kept between calls.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataColumn;
import com.aspose.words.net.System.Data.DataException;
import com.aspose.words.net.System.Data.DataRelation;
import com.aspose.words.net.System.Data.DataSet;
import com.aspose.words.net.System.Data.DataTable;
import com.aspose.words.net.System.Data.InvalidConstraintException;

import java.util.Iterator;
import java.util.Map;

public final class DataSetHelper
{
    public DataSetHelper()
    {
    }

    /**
     * An element whose type is not a complex type, or is anyType, counts as empty; a complex type
     * with attributes does not, and otherwise content type 0 decides. A group is empty if any
     * child is. Any particle that is not an Element2 is cast to ElementsValue, so other kinds
     * throw ClassCastException.
     */
    private static boolean isEmptyType(Particle particle)
    {
        ComplexType3 complexType = null;
        Element2 element = particle instanceof Element2 ? (Element2) particle : null;
        if (element != null)
        {
            if (element.getType() instanceof ComplexType3)
            {
                complexType = (ComplexType3) element.getType();
            }
            return complexType == null || complexType == ComplexType3.anyType() ? true : complexType.getAttributeMap().size() > 0 ? false : complexType.getContentType() == 0;
        }
        else
        {
            Node2 group = (ElementsValue) particle;
            for (int i = 0; i < group.getChildren().getCount(); i++)
            {
                if (isEmptyType((Particle) group.getChildren().getObject(i)))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The table name comes from the selector path, and each field path gives a column name plus
     * whether it names an attribute. A later call for the same element replaces its map entry.
     */
    final static void addTableInfo(SchemaElement element, Map<SchemaElement, ClassDescriptor> map)
    {
        String tableName = stripPrefix(element.getSelector().getName());
        int count = element.getFields().getCount();
        String[] tags = new String[count];
        boolean[] flags = new boolean[count];
        boolean primaryKey = false;
        int index = 0;
        String field;
        for (Iterator iterator = element.getFields().iterator(); iterator.hasNext(); index++)
        {
            String name = ((XmlAttributeNode) iterator.next()).getName();
            boolean isAttribute;
            // A leading @ marks an attribute field. The name after the last colon is used when
            // that colon is past index 0; otherwise only the @ is dropped. So '@ns:id' and '@id'
            // both give 'id' with the flag set, while 'ns:id' gives 'id' without it.
            if (name.length() > 0 && name.charAt(0) == '@')
            {
                isAttribute = true;
            }
            else
            {
                isAttribute = false;
            }
            int colon = name.lastIndexOf(':');
            if (colon > 0)
            {
                field = name.substring(colon + 1);
            }
            else
            {
                field = isAttribute ? name.substring(1) : name;
            }
            field = NameUnescaper.unescape(field);
            tags[index] = field;
            flags[index] = isAttribute;
        }

        // The element's label is the default constraint name, and a ConstraintName attribute
        // overrides it. PrimaryKey uses Boolean.parseBoolean, so any value other than a
        // case-insensitive true gives false.
        String constraintName = element.getLabel();
        if (!element.getAttributes().isEmpty())
        {
            for (Map.Entry<String, String> entry : element.getAttributes().entrySet())
            {
                if ("ConstraintName".equals(entry.getKey()))
                {
                    constraintName = entry.getValue();
                }
                if ("PrimaryKey".equals(entry.getKey()))
                {
                    primaryKey = Boolean.parseBoolean(entry.getValue());
                }
            }

        }
        map.put(element, new ClassDescriptor(tableName, tags, flags, constraintName, primaryKey, null, false, false));
    }

    final static boolean isDataSetElement(Element2 element, Schema schema)
    {
        // An IsDataSet attribute, when present, decides by itself. Without one, the element
        // qualifies only if the schema has exactly one element and the inline complex type has no
        // attributes. Its ElementsValue particle must also have at least one child, none empty by
        // isEmptyType. For example, two schema elements and no IsDataSet attribute give false.
        if (element.getAttributes().size() > 0)
        {
            for (Map.Entry<String, String> entry : element.getAttributes().entrySet())
            {
                if ("IsDataSet".equals(entry.getKey()))
                {
                    return Boolean.parseBoolean(entry.getValue());
                }
            }
        }
        if (schema.getElements().size() != 1)
        {
            return false;
        }
        else if (!(element.getInlineType() instanceof ComplexType3))
        {
            return false;
        }
        else
        {
            ComplexType3 complexType = (ComplexType3) element.getInlineType();
            if (complexType.getAttributeMap().size() > 0)
            {
                return false;
            }
            else
            {
                ElementsValue group = complexType.getParticle() instanceof ElementsValue ? (ElementsValue) complexType.getParticle() : null;
                if (group != null && group.getChildren().getCount() != 0)
                {
                    Iterator iterator = group.getChildren().iterator();
                    while (iterator.hasNext())
                    {
                        if (isEmptyType((Particle) iterator.next()))
                        {
                            return false;
                        }
                    }

                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
    }

    private static DataColumn addColumnCopy(DataColumn column, DataTable table)
    {
        // The copy takes only the source column's name and data type; its namespace is cleared and
        // its column mapping set to 4.
        DataColumn copy = table.getColumns().add(column.getColumnName(), column.getDataType());
        copy.setNamespace("");
        copy.setColumnMapping(4);
        return copy;
    }

    /**
     * Each cut applies only when the character is past index 0, and the result is unescaped. For
     * example, './/ns:Order' becomes 'ns:Order' after the slash cut, then 'Order' after the colon
     * cut.
     */
    final static String stripPrefix(String name)
    {
        int index = name.lastIndexOf('/');
        if (index > 0)
        {
            name = name.substring(index + 1);
        }
        index = name.lastIndexOf(':');
        if (index > 0)
        {
            name = name.substring(index + 1);
        }
        return NameUnescaper.unescape(name);
    }

    /**
     * The parent table comes from getPostScriptName() and the child from getFullName(). The
     * relation name is getFamilyName() when set, else the two unescaped table names joined by an
     * underscore, such as Orders_Items.
     */
    final static DataRelation createRelation(FontNameInfo relationInfo, DataSet dataSet, Element2 element) throws DataException, InvalidConstraintException
    {
        DataTable parentTable = dataSet.getTables().get(relationInfo.getPostScriptName());
        DataTable childTable = dataSet.getTables().get(relationInfo.getFullName());
        String relationName;
        if (relationInfo.getFamilyName() != null)
        {
            relationName = relationInfo.getFamilyName();
        }
        else
        {
            relationName = NameUnescaper.unescape(parentTable.getTableName()) + "_"
                    + NameUnescaper.unescape(childTable.getTableName());
        }
        DataRelation relation;
        if (element != null)
        {
            // With an element, getWeight() and getVersion() are space-separated column lists
            // matched by position. A missing child column is added as a copy of the parent column
            // at the same index, so the child list must not be longer than the parent list.
            String[] parentNames = relationInfo.getWeight().split(" ");
            String[] childNames = relationInfo.getVersion().split(" ");
            DataColumn[] parentColumns = new DataColumn[parentNames.length];

            for (int i = 0; i < parentColumns.length; i++)
            {
                parentColumns[i] = parentTable.getColumns().get(NameUnescaper.unescape(parentNames[i]));
            }

            DataColumn[] childColumns = new DataColumn[childNames.length];
            for (int i = 0; i < childColumns.length; i++)
            {
                childColumns[i] = childTable.getColumns().get(NameUnescaper.unescape(childNames[i]));
                if (childColumns[i] == null)
                {
                    childColumns[i] = addColumnCopy(parentColumns[i], childTable);
                }
            }

            relation = new DataRelation(relationName, parentColumns, childColumns, relationInfo.isSubset());
        }
        else
        {
            DataColumn parentColumn = parentTable.getColumns().get(NameUnescaper.unescape(relationInfo.getWeight()));
            DataColumn childColumn = childTable.getColumns().get(NameUnescaper.unescape(relationInfo.getVersion()));
            if (childColumn == null)
            {
                childColumn = addColumnCopy(parentColumn, childTable);
            }
            relation = new DataRelation(relationName, parentColumn, childColumn, relationInfo.isSubset());
        }

        // When isSubset is true, the relation's parent columns also become the parent table's
        // primary key.
        relation.setNested(relationInfo.isEmbeddable());
        if (relationInfo.isSubset())
        {
            relation.getParentTable().setPrimaryKey(relation.getParentColumns());
        }
        return relation;
    }

    /**
     * Builds tags and flags the same way as addTableInfo and also passes the local part of the
     * element's target. The primary key flag is always false here. IsNested and ConstraintOnly
     * need the exact lower-case value true, unlike PrimaryKey above.
     */
    final static void addConstraintInfo(ReferenceScanner element, Map<SchemaElement, ClassDescriptor> map)
    {
        String name = stripPrefix(element.getSelector().getName());
        int count = element.getFields().getCount();
        String[] tags = new String[count];
        boolean[] flags = new boolean[count];
        boolean nested = false;
        int index = 0;
        String field;
        for (Iterator iterator = element.getFields().iterator(); iterator.hasNext(); index++)
        {
            String attr = ((XmlAttributeNode) iterator.next()).getName();
            boolean isAttribute;
            if (attr.length() > 0 && attr.charAt(0) == '@')
            {
                isAttribute = true;
            }
            else
            {
                isAttribute = false;
            }
            int colon = attr.lastIndexOf(':');
            if (colon > 0)
            {
                field = attr.substring(colon + 1);
            }
            else
            {
                field = isAttribute ? attr.substring(1) : attr;
            }
            field = NameUnescaper.unescape(field);
            tags[index] = field;
            flags[index] = isAttribute;
        }

        String constraintName = element.getLabel();
        boolean constraintOnly = false;
        if (!element.getAttributes().isEmpty())
        {
            constraintOnly = false;
            for (Map.Entry<String, String> entry : element.getAttributes().entrySet())
            {
                if ("ConstraintName".equals(entry.getKey()))
                {
                    constraintName = entry.getValue();
                }
                if ("IsNested".equals(entry.getKey()) && "true".equals(entry.getValue()))
                {
                    nested = true;
                }
                if ("ConstraintOnly".equals(entry.getKey()) && "true".equals(entry.getValue()))
                {
                    constraintOnly = true;
                }
            }

        }
        map.put(element, new ClassDescriptor(name, tags, flags, constraintName, false, element.getTarget().getLocalPart(), nested, constraintOnly));
    }

    final static boolean hasNestedRelation(String name, Map<SchemaElement, ClassDescriptor> map)
    {
        // Returns true for the first descriptor with the given name whose enabled or required flag
        // is set; an empty map gives false.
        for (ClassDescriptor descriptor : map.values())
        {
            if (descriptor.name.equals(name) && (descriptor.enabled || descriptor.required))
            {
                return true;
            }
        }
        return false;
    }

    final static BuiltinTypes toParticle(Object value)
    {
        // A complex type gives null, a BuiltinTypes value is returned as is, and null gives null.
        // Any other value is cast to SimpleType and its simpleType field returned, so other
        // classes throw ClassCastException.
        if (value instanceof ComplexType3)
        {
            return null;
        }
        BuiltinTypes builtin = value instanceof BuiltinTypes ? (BuiltinTypes) value : null;
        return builtin == null && value != null ? ((SimpleType) value).simpleType : builtin;
    }
}
