/*
 * Fills a CharMapTable once in the static initializer and passes it to AbstractIndexMapper; every
 * instance shares that one table. Each put pairs a code point with a value from 61568 to 61694
 * (0xF080 to 0xF0FE). Every value is therefore 0xF000 plus a byte value of 0x80 or higher. How the
 * table is consulted is left to AbstractIndexMapper.
 */
package app.codec;

final class PuaCp1252Charset extends AbstractIndexMapper {
   /**
    * Static initialisation runs before the first constructor call, so the table is complete by the
    * time any instance receives it.
    */
   private static CharMapTable unicodeMap = new CharMapTable();

   public PuaCp1252Charset() {
      super(unicodeMap);
   }

   static {
      // Example: 8364 (U+20AC) maps to 61568, which is 0xF000 + 0x80, so its low byte is 0x80.
      unicodeMap.put(8364, 61568);
      unicodeMap.put(8218, 61570);
      unicodeMap.put(402, 61571);
      unicodeMap.put(8222, 61572);
      unicodeMap.put(8230, 61573);
      unicodeMap.put(8224, 61574);
      unicodeMap.put(8225, 61575);
      unicodeMap.put(710, 61576);
      unicodeMap.put(8240, 61577);
      // Target values are not contiguous; 61578 and 61580, for instance, have no key mapped to
      // them.
      unicodeMap.put(8249, 61579);
      unicodeMap.put(8216, 61585);
      unicodeMap.put(8217, 61586);
      unicodeMap.put(8220, 61587);
      unicodeMap.put(8221, 61588);
      unicodeMap.put(8226, 61589);
      unicodeMap.put(8211, 61590);
      unicodeMap.put(8212, 61591);
      unicodeMap.put(732, 61592);
      unicodeMap.put(8482, 61593);
      unicodeMap.put(8250, 61595);
      unicodeMap.put(8362, 61604);
      unicodeMap.put(215, 61610);
      unicodeMap.put(247, 61626);
      // Code points 1456 to 1475 map in order to 61632 to 61651, that is low bytes 0xC0 to 0xD3.
      unicodeMap.put(1456, 61632);
      unicodeMap.put(1457, 61633);
      unicodeMap.put(1458, 61634);
      unicodeMap.put(1459, 61635);
      unicodeMap.put(1460, 61636);
      unicodeMap.put(1461, 61637);
      unicodeMap.put(1462, 61638);
      unicodeMap.put(1463, 61639);
      unicodeMap.put(1464, 61640);
      unicodeMap.put(1465, 61641);
      unicodeMap.put(1466, 61642);
      unicodeMap.put(1467, 61643);
      unicodeMap.put(1468, 61644);
      unicodeMap.put(1469, 61645);
      unicodeMap.put(1470, 61646);
      unicodeMap.put(1471, 61647);
      unicodeMap.put(1472, 61648);
      unicodeMap.put(1473, 61649);
      unicodeMap.put(1474, 61650);
      unicodeMap.put(1475, 61651);
      unicodeMap.put(1520, 61652);
      unicodeMap.put(1521, 61653);
      unicodeMap.put(1522, 61654);
      unicodeMap.put(1523, 61655);
      unicodeMap.put(1524, 61656);
      // Code points 1488 to 1514 map in order to 61664 to 61690, that is low bytes 0xE0 to 0xFA.
      unicodeMap.put(1488, 61664);
      unicodeMap.put(1489, 61665);
      unicodeMap.put(1490, 61666);
      unicodeMap.put(1491, 61667);
      unicodeMap.put(1492, 61668);
      unicodeMap.put(1493, 61669);
      unicodeMap.put(1494, 61670);
      unicodeMap.put(1495, 61671);
      unicodeMap.put(1496, 61672);
      unicodeMap.put(1497, 61673);
      unicodeMap.put(1498, 61674);
      unicodeMap.put(1499, 61675);
      unicodeMap.put(1500, 61676);
      unicodeMap.put(1501, 61677);
      unicodeMap.put(1502, 61678);
      unicodeMap.put(1503, 61679);
      unicodeMap.put(1504, 61680);
      unicodeMap.put(1505, 61681);
      unicodeMap.put(1506, 61682);
      unicodeMap.put(1507, 61683);
      unicodeMap.put(1508, 61684);
      unicodeMap.put(1509, 61685);
      unicodeMap.put(1510, 61686);
      unicodeMap.put(1511, 61687);
      unicodeMap.put(1512, 61688);
      unicodeMap.put(1513, 61689);
      unicodeMap.put(1514, 61690);
      unicodeMap.put(8206, 61693);
      unicodeMap.put(8207, 61694);
   }
}
