package app.codec;

/**
 * The xs:selector or xs:field of an identity constraint: its restricted XPath expression.
 */
public final class XmlAttributeNode extends Node2 {
    private String xpath;
    /** The paths of the expression's alternatives ("a/b | c"), each split into its steps. */
    private String[][] steps;

    /** Reads the element, the parser standing on its start. */
    public static XmlAttributeNode parse(PullParser parser) {
        XmlAttributeNode node = new XmlAttributeNode();
        try {
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeQName(i);
                String value = parser.getAttributeValueByIndex(i);
                if ("id".equals(name)) {
                    node.setName(value);
                } else if ("xpath".equals(name)) {
                    node.xpath = value;
                } else {
                    node.addAttribute(name, value);
                }
            }
            while (parser.hasNext()) {
                int event = parser.next();
                if (event == 1 && "annotation".equals(parser.getLocalName())) {
                    node.setAnnotation(SchemaElement2.parseElement(parser));
                } else if (event == 1 || event == 2) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return node;
    }

    public String getXPath() {
        return xpath;
    }

    public String[][] getSteps() {
        return steps;
    }

    /** Splits the expression into its paths and steps. */
    public void prepare() {
        if (xpath == null) {
            steps = null;
            return;
        }
        String[] paths = xpath.split("\\|");
        steps = new String[paths.length][];
        for (int i = 0; i < paths.length; i++) {
            String path = paths[i].trim();
            if (path.startsWith(".//")) {
                path = path.substring(3);
            }
            steps[i] = path.split("/");
            for (int j = 0; j < steps[i].length; j++) {
                steps[i][j] = steps[i][j].trim();
            }
        }
    }

    /** Checks the expression: it must be given and each step a name, "*", "." or "@name"; returns the errors. */
    @Override
    public int validate(Schema schema) {
        level = 0;
        if (steps == null) {
            prepare();
        }
        if (steps == null) {
            return ++level;
        }
        for (String[] path : steps) {
            for (String step : path) {
                String name = step.startsWith("@") ? step.substring(1) : step;
                int colon = name.indexOf(':');
                String local = colon < 0 ? name : name.substring(colon + 1);
                if (!".".equals(step) && !"*".equals(local) && !XmlNames.isNcName(local)) {
                    level++;
                }
            }
        }
        return level;
    }
}
