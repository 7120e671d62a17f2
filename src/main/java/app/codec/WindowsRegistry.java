/*
 * Reads every value name and value of a registry key on the local machine through private registry
 * methods of the platform Preferences implementation. The static initializer finds those methods
 * by reflection and makes them accessible. readValues then invokes them with the system root as
 * receiver: it opens the key, queries its value count, enumerates the names and reads each value
 * into a map.
 */
package app.codec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

final class WindowsRegistry {
   private static Preferences userRoot = Preferences.userRoot();
   private static Preferences systemRoot;

   private static Class<? extends Preferences> preferencesClass;
   private static Method openKeyMethod;
   private static Method closeKeyMethod;
   private static Method queryValueMethod;
   private static Method enumValueMethod;
   private static Method queryInfoMethod;
   private static Method enumKeyMethod;
   private static Exception lookupFailure;

   /**
    * Converts each char to its low byte and appends a terminating zero, so "ab" becomes {97, 98,
    * 0}; chars above 255 lose their high bits.
    */
   private static byte[] toCString(String text) {
      byte[] bytes = new byte[text.length() + 1];

      for (int i = 0; i < text.length(); ++i) {
         bytes[i] = (byte)text.charAt(i);
      }

      bytes[text.length()] = 0;
      return bytes;
   }

   /**
    * Returns null when opening the key reports a non-zero status in keyResult[1]. Otherwise it
    * maps each trimmed name to its trimmed value, or to null when reading the value fails.
    * Reflection exceptions from invoke propagate to the caller.
    */
   public static Map<String, String> readValues(String keyPath) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
      if (lookupFailure != null) {
         throw new IllegalStateException("Registry access is unavailable", lookupFailure);
      }
      Preferences root = systemRoot;
      HashMap values = new HashMap();
      // -2147483646 is HKEY_LOCAL_MACHINE, 131097 is KEY_READ
      int[] keyResult = (int[])openKeyMethod.invoke(root, new Integer(-2147483646), toCString(keyPath), new Integer(131097));
      if (keyResult[1] != 0) {
         return null;
      } else {
         int[] info = (int[])queryInfoMethod.invoke(root, new Integer(keyResult[0]));
         // Indices 2 and 4 of the info array are read as the value count and the longest name
         // length.
         int valueCount = info[2];
         int maxNameLength = info[4];

         for (int index = 0; index < valueCount; index++) {
            // Requests the name at index with a size one larger than the longest name length.
            byte[] nameBytes = (byte[])enumValueMethod.invoke(
               root, new Integer(keyResult[0]), new Integer(index), new Integer(maxNameLength + 1)
            );
            String name = new String(nameBytes);
            Preferences valueRoot = systemRoot;
            // A second handle to the same key is opened for each value and closed right after the
            // query, independent of the outer handle closed after the loop.
            int[] valueKeyResult = (int[])openKeyMethod.invoke(valueRoot, new Integer(-2147483646), toCString(keyPath), new Integer(131097));
            String value;
            if (valueKeyResult[1] == 0) {
               // The untrimmed name bytes are passed back for the query, while the map key used in
               // put is the trimmed form.
               byte[] valueBytes = (byte[])queryValueMethod.invoke(valueRoot, new Integer(valueKeyResult[0]), toCString(name));
               closeKeyMethod.invoke(valueRoot, new Integer(valueKeyResult[0]));
               if (valueBytes != null) {
                  value = new String(valueBytes).trim();
               } else {
                  value = null;
               }
            } else {
               value = null;
            }
            values.put(new String(nameBytes).trim(), value);
         }

         closeKeyMethod.invoke(root, new Integer(keyResult[0]));
         return values;
      }
   }

   static {
      // Lookup uses the class of the user root. If any lookup fails, the catch records the cause
      // and readValues reports it instead of calling through the remaining null methods.
      Class<?> byteArrayType = byte[].class;
      systemRoot = Preferences.systemRoot();
      preferencesClass = (Class<? extends Preferences>)userRoot.getClass();
      openKeyMethod = null;
      closeKeyMethod = null;
      queryValueMethod = null;
      enumValueMethod = null;
      queryInfoMethod = null;
      enumKeyMethod = null;

      try {
         openKeyMethod = preferencesClass.getDeclaredMethod("WindowsRegOpenKey", Integer.TYPE, byteArrayType, Integer.TYPE);
         openKeyMethod.setAccessible(true);
         closeKeyMethod = preferencesClass.getDeclaredMethod("WindowsRegCloseKey", Integer.TYPE);
         closeKeyMethod.setAccessible(true);
         queryValueMethod = preferencesClass.getDeclaredMethod("WindowsRegQueryValueEx", Integer.TYPE, byteArrayType);
         queryValueMethod.setAccessible(true);
         enumValueMethod = preferencesClass.getDeclaredMethod("WindowsRegEnumValue", Integer.TYPE, Integer.TYPE, Integer.TYPE);
         enumValueMethod.setAccessible(true);
         queryInfoMethod = preferencesClass.getDeclaredMethod("WindowsRegQueryInfoKey", Integer.TYPE);
         queryInfoMethod.setAccessible(true);
         enumKeyMethod = preferencesClass.getDeclaredMethod("WindowsRegEnumKeyEx", Integer.TYPE, Integer.TYPE, Integer.TYPE);
         enumKeyMethod.setAccessible(true);
      } catch (Exception e) {
         // Keeps the first lookup failure. Methods found before it stay set, and the rest stay
         // null.
         lookupFailure = e;
      }
   }
}
