package app.codec;

import java.util.HashMap;

public class XmlReader {
   private XmlTextReader reader;

   public XmlReader(ByteChannel channel) throws Exception {
      this(channel, true);
   }

   public static boolean isTrueValue(String value) {
      return "1".equals(value) || "true".equals(value) || "t".equals(value);
   }

   public final String getLocalName() {
      return this.reader.getLocalName();
   }

   public final String getName() {
      return this.reader.getQualifiedName();
   }

   public final String getNamespaceURI() {
      return this.reader.getNamespaceUri();
   }

   public final int getNodeType() {
      return this.reader.getNodeType();
   }

   public final String getPrefix() {
      return this.reader.getPrefix();
   }

   public final String getValue() {
      return this.reader.getValue();
   }

   public final String readString() {
      return this.reader.nextText();
   }

   public final String lookupNamespace(String prefix) {
      return this.reader.getNamespaceUriForPrefix(prefix);
   }

   public final boolean isElementNamed(String name) {
      return this.reader.getNodeType() == 2 && StringUtils5.equalsNullSafe(this.reader.getLocalName(), name);
   }

   public final boolean readToNextChild(String name) {
      return this.readToNextNode(name, 0);
   }

   public final boolean moveToNextAttribute(boolean skipXmlns) {
      while (this.reader.moveToNextAttribute()) {
         if (!"xmlns".equals(this.reader.getPrefix()) || !skipXmlns) {
            return true;
         }
      }

      return false;
   }

   public final String findAttributeValue(String name, String def) {
      while (this.reader.moveToNextAttribute()) {
         if (StringUtils5.equalsNullSafe(this.reader.getLocalName(), name)) {
            def = this.reader.getValue();
            break;
         }
      }

      this.reader.moveToElement();
      return def;
   }

   public final int getIntAttribute(String name, int def) {
      String str = this.findAttributeValue(name, null);
      return str != null ? NumberText.parseIntLocale(str) : def;
   }

   // Reads on until the end of the named element (false) or until a node whose
   // kind is selected by the flags (true).
   public final boolean readToNextNode(String name, int flags) {
      this.reader.moveToElement();
      if (this.reader.atEnd() && StringUtils5.equalsNullSafe(this.reader.getLocalName(), name)) {
         return false;
      } else {
         while (this.reader.read()) {
            int code = this.reader.getNodeType();
            if (code == 1) {
               return true;
            }
            switch (code) {
               case 2:
                  if (this.isElementNamed(name)) {
                     return false;
                  }
                  break;
               case 3:
                  if ((flags & 8) != 0) {
                     return true;
                  }
                  break;
               case 4:
               case 12:
                  if ((flags & 1) != 0) {
                     return true;
                  }
                  break;
               case 6:
                  if ((flags & 4) != 0) {
                     return true;
                  }
                  break;
               case 9:
                  if ((flags & 16) != 0) {
                     return true;
                  }
                  break;
               case 24:
                  if ((flags & 2) != 0) {
                     return true;
                  }
                  break;
               default:
                  continue;
            }
         }

         return false;
      }
   }

   public final double getDoubleAttribute(String name, double def) {
      String value = this.findAttributeValue(name, null);
      return value != null ? NumberText.parseDoubleOrZero(value) : def;
   }

   public final XmlTextReader getReader() {
      return this.reader;
   }

   public final int getUnsignedIntValue() {
      return (int)(NumberText.parseLong(this.reader.getValue()) & 0xffffffffL);
   }

   public boolean getBooleanValue() {
      return isTrueValue(this.reader.getValue());
   }

   public final double getDoubleValue() {
      return NumberText.parseDoubleOrZero(this.reader.getValue());
   }

   public final int getIntValue() {
      return NumberText.parseIntLocale(this.reader.getValue());
   }

   public final boolean isAtEnd() {
      return this.reader.atEnd();
   }

   public final String readText() {
      return this.readTextNode(null, null);
   }

   public final boolean readBoolean() {
      return NumberText.parseBoolean(this.reader.nextText());
   }

   public final int getIntValueFromText() {
      return NumberText.parseIntLocale(this.reader.nextText());
   }

   public final String getUnescapedText() {
      String value = this.reader.nextText();
      value = value.replace("_x000d_", "\r");
      value = value.replace("_x000D_", "\r");
      value = value.replace("_x000b_", "\u000b");
      value = value.replace("_x000B_", "\u000b");
      return value;
   }

   public final boolean moveToNextNonNamespaceAttribute() {
      return this.moveToNextAttribute(true);
   }

   public final boolean moveToElement() {
      return this.reader.moveToElement();
   }

   // Skips the current element together with everything nested in it.
   public void skipSubtree() {
      this.reader.moveToElement();
      if (!this.reader.atEnd()) {
         String endName = this.reader.getLocalName();
         while (!this.isElementNamed(endName)) {
            this.reader.read();
            if (this.reader.getNodeType() == 1) {
               Tokenizer textReader = this.reader;
               textReader.moveToElement();
               if (textReader.getNodeType() == 1 && !textReader.atEnd()) {
                  int depth = textReader.getDepth();

                  while (textReader.read() && depth < textReader.getDepth()) {
                  }

                  if (textReader.getNodeType() == 2) {
                     textReader.read();
                  }
               } else {
                  textReader.read();
               }
            }
         }
      }
   }

   public XmlReader(ByteChannel channel, boolean skipRoot) throws Exception {
      channel.setPosition(0L);
      this.reader = XmlDomUtil.createReader(channel);
      if (skipRoot) {
         this.reader.moveToContent();
      }
   }

   public final Key2 getGuidAttribute(String name, Key2 defaultValue) {
      String value = this.findAttributeValue(name, null);
      return StringUtils4.isNotBlank(value) ? new Key2(value) : defaultValue;
   }

   public final String readTextNode(StringMapper mapper, AttributeScope scope) {
      String serialized = XmlDomUtil.serializeNode(this.reader, mapper, scope);

      while (this.reader.getNodeType() == 6 || this.reader.getNodeType() == 4 || this.reader.getNodeType() == 5
            || this.reader.getNodeType() == 24) {
         this.reader.read();
      }

      return serialized;
   }

   public XmlReader(String xml, HashMap namespaceMap) {
      this.reader = XmlDomUtil.createReaderForXml(xml, namespaceMap);
      this.reader.moveToContent();
   }

   public final boolean getBooleanAttribute(String name, boolean def) {
      String str = this.findAttributeValue(name, null);
      if (str == null) {
         return def;
      } else {
         return isTrueValue(str);
      }
   }
}
