/*
 * Defines object identifiers for directory-name attributes and fills static lookup tables once,
 * when the class is initialized. Three identifier-to-symbol tables give the spellings used in
 * three output styles, and a lower-case name-to-identifier table serves parsing. defaultSymbols
 * and defaultNameOids are the same Hashtable objects as oidSymbols and nameOids, so a write
 * through either name lands in one table. All tables are public and can be changed by any caller
 * after initialization.
 */
package app.codec;

import java.util.Hashtable;

public final class X500Attributes {
	/**
	 * Each constant is built from its dotted-decimal string and then used as a key in several
	 * tables below. A lookup with a separately built identifier therefore depends on
	 * ObjectIdentifier's equals and hashCode.
	 */
	public static final ObjectIdentifier COUNTRY = new ObjectIdentifier("2.5.4.6");
	public static final ObjectIdentifier ORGANIZATION = new ObjectIdentifier("2.5.4.10");
	public static final ObjectIdentifier ORGANIZATIONAL_UNIT = new ObjectIdentifier("2.5.4.11");
	public static final ObjectIdentifier TITLE = new ObjectIdentifier("2.5.4.12");
	public static final ObjectIdentifier COMMON_NAME = new ObjectIdentifier("2.5.4.3");
	public static final ObjectIdentifier SERIAL_NUMBER = new ObjectIdentifier("2.5.4.5");
	public static final ObjectIdentifier STREET_ADDRESS = new ObjectIdentifier("2.5.4.9");
	/**
	 * Same object as SERIAL_NUMBER, so the two names are interchangeable as table keys.
	 */
	public static final ObjectIdentifier SERIAL_NUMBER_ALIAS = SERIAL_NUMBER;
	public static final ObjectIdentifier LOCALITY = new ObjectIdentifier("2.5.4.7");
	public static final ObjectIdentifier STATE_OR_PROVINCE = new ObjectIdentifier("2.5.4.8");
	public static final ObjectIdentifier SURNAME = new ObjectIdentifier("2.5.4.4");
	public static final ObjectIdentifier GIVEN_NAME = new ObjectIdentifier("2.5.4.42");
	public static final ObjectIdentifier INITIALS = new ObjectIdentifier("2.5.4.43");
	public static final ObjectIdentifier GENERATION = new ObjectIdentifier("2.5.4.44");
	public static final ObjectIdentifier UNIQUE_IDENTIFIER = new ObjectIdentifier("2.5.4.45");
	public static final ObjectIdentifier BUSINESS_CATEGORY = new ObjectIdentifier("2.5.4.15");
	public static final ObjectIdentifier POSTAL_CODE = new ObjectIdentifier("2.5.4.17");
	public static final ObjectIdentifier DN_QUALIFIER = new ObjectIdentifier("2.5.4.46");
	public static final ObjectIdentifier PSEUDONYM = new ObjectIdentifier("2.5.4.65");
	/**
	 * These five sit under a different arc from the 2.5.4 group above and are built here the same
	 * way.
	 */
	public static final ObjectIdentifier DATE_OF_BIRTH = new ObjectIdentifier("1.3.6.1.5.5.7.9.1");
	public static final ObjectIdentifier PLACE_OF_BIRTH = new ObjectIdentifier("1.3.6.1.5.5.7.9.2");
	public static final ObjectIdentifier GENDER = new ObjectIdentifier("1.3.6.1.5.5.7.9.3");
	public static final ObjectIdentifier COUNTRY_OF_CITIZENSHIP = new ObjectIdentifier("1.3.6.1.5.5.7.9.4");
	public static final ObjectIdentifier COUNTRY_OF_RESIDENCE = new ObjectIdentifier("1.3.6.1.5.5.7.9.5");
	public static final ObjectIdentifier NAME_AT_BIRTH = new ObjectIdentifier("1.3.36.8.3.14");
	public static final ObjectIdentifier POSTAL_ADDRESS = new ObjectIdentifier("2.5.4.16");
	public static final ObjectIdentifier DMD_NAME = new ObjectIdentifier("2.5.4.54");
	/**
	 * These five are taken from ObjectIds2 and ModeTable rather than built here, so they are
	 * whatever instances those classes hold.
	 */
	public static final ObjectIdentifier TELEPHONE_NUMBER = ObjectIds2.telephoneNumber;
	public static final ObjectIdentifier NAME = ObjectIds2.surname;
	public static final ObjectIdentifier EMAIL_ADDRESS = ModeTable.emailAddress;
	public static final ObjectIdentifier UNSTRUCTURED_NAME = ModeTable.unstructuredName;
	public static final ObjectIdentifier UNSTRUCTURED_ADDRESS = ModeTable.unstructuredAddress;
	/**
	 * Same object as EMAIL_ADDRESS.
	 */
	public static final ObjectIdentifier EMAIL_ADDRESS_ALIAS = EMAIL_ADDRESS;
	public static final ObjectIdentifier DOMAIN_COMPONENT = new ObjectIdentifier("0.9.2342.19200300.100.1.25");
	public static final ObjectIdentifier USER_ID = new ObjectIdentifier("0.9.2342.19200300.100.1.1");
	public static boolean defaultsLoaded = false;
	/**
	 * Maps an identifier to its symbol in the default output style; it is the widest of the three
	 * symbol tables.
	 */
	public static final Hashtable oidSymbols = new Hashtable();
	public static final Hashtable x509Symbols = new Hashtable();
	public static final Hashtable rfc2253Symbols = new Hashtable();
	/**
	 * Maps a lower-case attribute name to its identifier; several names can map to one identifier.
	 */
	public static final Hashtable nameOids = new Hashtable();
	public static final Hashtable defaultSymbols = oidSymbols;
	public static final Hashtable defaultNameOids = nameOids;
	private static final Boolean trueValue = new Boolean(true);
	private static final Boolean falseValue = new Boolean(false);

	public X500Attributes() {
		super();
	}

	static {
		// Short upper-case symbols cover the common attributes and mixed-case words cover the
		// rest. Each symbol here, lowercased, is a key in defaultNameOids below that maps back to
		// the same constant, so a name written with these symbols can be parsed back.
		X500Attributes.defaultSymbols.put(X500Attributes.COUNTRY, "C");
		X500Attributes.defaultSymbols.put(X500Attributes.ORGANIZATION, "O");
		X500Attributes.defaultSymbols.put(X500Attributes.TITLE, "T");
		X500Attributes.defaultSymbols.put(X500Attributes.ORGANIZATIONAL_UNIT, "OU");
		X500Attributes.defaultSymbols.put(X500Attributes.COMMON_NAME, "CN");
		X500Attributes.defaultSymbols.put(X500Attributes.LOCALITY, "L");
		X500Attributes.defaultSymbols.put(X500Attributes.STATE_OR_PROVINCE, "ST");
		X500Attributes.defaultSymbols.put(X500Attributes.SERIAL_NUMBER_ALIAS, "SERIALNUMBER");
		X500Attributes.defaultSymbols.put(X500Attributes.EMAIL_ADDRESS_ALIAS, "E");
		X500Attributes.defaultSymbols.put(X500Attributes.DOMAIN_COMPONENT, "DC");
		X500Attributes.defaultSymbols.put(X500Attributes.USER_ID, "UID");
		X500Attributes.defaultSymbols.put(X500Attributes.STREET_ADDRESS, "STREET");
		X500Attributes.defaultSymbols.put(X500Attributes.SURNAME, "SURNAME");
		X500Attributes.defaultSymbols.put(X500Attributes.GIVEN_NAME, "GIVENNAME");
		X500Attributes.defaultSymbols.put(X500Attributes.INITIALS, "INITIALS");
		X500Attributes.defaultSymbols.put(X500Attributes.GENERATION, "GENERATION");
		X500Attributes.defaultSymbols.put(X500Attributes.UNSTRUCTURED_ADDRESS, "unstructuredAddress");
		X500Attributes.defaultSymbols.put(X500Attributes.UNSTRUCTURED_NAME, "unstructuredName");
		X500Attributes.defaultSymbols.put(X500Attributes.UNIQUE_IDENTIFIER, "UniqueIdentifier");
		// The qualifier is written as "DN" and parsed from "dn".
		X500Attributes.defaultSymbols.put(X500Attributes.DN_QUALIFIER, "DN");
		X500Attributes.defaultSymbols.put(X500Attributes.PSEUDONYM, "Pseudonym");
		X500Attributes.defaultSymbols.put(X500Attributes.POSTAL_ADDRESS, "PostalAddress");
		X500Attributes.defaultSymbols.put(X500Attributes.NAME_AT_BIRTH, "NameAtBirth");
		X500Attributes.defaultSymbols.put(X500Attributes.COUNTRY_OF_CITIZENSHIP, "CountryOfCitizenship");
		X500Attributes.defaultSymbols.put(X500Attributes.COUNTRY_OF_RESIDENCE, "CountryOfResidence");
		X500Attributes.defaultSymbols.put(X500Attributes.GENDER, "Gender");
		X500Attributes.defaultSymbols.put(X500Attributes.PLACE_OF_BIRTH, "PlaceOfBirth");
		X500Attributes.defaultSymbols.put(X500Attributes.DATE_OF_BIRTH, "DateOfBirth");
		X500Attributes.defaultSymbols.put(X500Attributes.POSTAL_CODE, "PostalCode");
		X500Attributes.defaultSymbols.put(X500Attributes.BUSINESS_CATEGORY, "BusinessCategory");
		// These two entries are keyed by the instances taken from ObjectIds2.
		X500Attributes.defaultSymbols.put(X500Attributes.TELEPHONE_NUMBER, "TelephoneNumber");
		X500Attributes.defaultSymbols.put(X500Attributes.NAME, "Name");
		// x509Symbols covers a smaller set: only C, O, OU, CN, L, ST, STREET, DC and UID, with the
		// same spellings as the default table. Identifiers such as TITLE, EMAIL_ADDRESS_ALIAS or
		// SERIAL_NUMBER have no entry here.
		X500Attributes.x509Symbols.put(X500Attributes.COUNTRY, "C");
		X500Attributes.x509Symbols.put(X500Attributes.ORGANIZATION, "O");
		X500Attributes.x509Symbols.put(X500Attributes.ORGANIZATIONAL_UNIT, "OU");
		X500Attributes.x509Symbols.put(X500Attributes.COMMON_NAME, "CN");
		X500Attributes.x509Symbols.put(X500Attributes.LOCALITY, "L");
		X500Attributes.x509Symbols.put(X500Attributes.STATE_OR_PROVINCE, "ST");
		X500Attributes.x509Symbols.put(X500Attributes.STREET_ADDRESS, "STREET");
		X500Attributes.x509Symbols.put(X500Attributes.DOMAIN_COMPONENT, "DC");
		X500Attributes.x509Symbols.put(X500Attributes.USER_ID, "UID");
		// rfc2253Symbols is the x509 set without DC and UID, again with the same spellings.
		X500Attributes.rfc2253Symbols.put(X500Attributes.COUNTRY, "C");
		X500Attributes.rfc2253Symbols.put(X500Attributes.ORGANIZATION, "O");
		X500Attributes.rfc2253Symbols.put(X500Attributes.ORGANIZATIONAL_UNIT, "OU");
		X500Attributes.rfc2253Symbols.put(X500Attributes.COMMON_NAME, "CN");
		X500Attributes.rfc2253Symbols.put(X500Attributes.LOCALITY, "L");
		X500Attributes.rfc2253Symbols.put(X500Attributes.STATE_OR_PROVINCE, "ST");
		X500Attributes.rfc2253Symbols.put(X500Attributes.STREET_ADDRESS, "STREET");
		// Keys are lower-case strings and Hashtable lookups are case-sensitive, so "CN" finds
		// nothing unless the caller lowercases it first.
		X500Attributes.defaultNameOids.put("c", X500Attributes.COUNTRY);
		X500Attributes.defaultNameOids.put("o", X500Attributes.ORGANIZATION);
		// "t" gives TITLE, which neither x509Symbols nor rfc2253Symbols can write back.
		X500Attributes.defaultNameOids.put("t", X500Attributes.TITLE);
		X500Attributes.defaultNameOids.put("ou", X500Attributes.ORGANIZATIONAL_UNIT);
		X500Attributes.defaultNameOids.put("cn", X500Attributes.COMMON_NAME);
		X500Attributes.defaultNameOids.put("l", X500Attributes.LOCALITY);
		X500Attributes.defaultNameOids.put("st", X500Attributes.STATE_OR_PROVINCE);
		// "sn" maps to the serial number, not to SURNAME; SURNAME is reached only through
		// "surname".
		X500Attributes.defaultNameOids.put("sn", X500Attributes.SERIAL_NUMBER_ALIAS);
		X500Attributes.defaultNameOids.put("serialnumber", X500Attributes.SERIAL_NUMBER_ALIAS);
		X500Attributes.defaultNameOids.put("street", X500Attributes.STREET_ADDRESS);
		// Both "emailaddress" and "e" give the email identifier, whose written symbol is "E".
		X500Attributes.defaultNameOids.put("emailaddress", X500Attributes.EMAIL_ADDRESS_ALIAS);
		X500Attributes.defaultNameOids.put("dc", X500Attributes.DOMAIN_COMPONENT);
		X500Attributes.defaultNameOids.put("e", X500Attributes.EMAIL_ADDRESS_ALIAS);
		X500Attributes.defaultNameOids.put("uid", X500Attributes.USER_ID);
		X500Attributes.defaultNameOids.put("surname", X500Attributes.SURNAME);
		X500Attributes.defaultNameOids.put("givenname", X500Attributes.GIVEN_NAME);
		X500Attributes.defaultNameOids.put("initials", X500Attributes.INITIALS);
		X500Attributes.defaultNameOids.put("generation", X500Attributes.GENERATION);
		X500Attributes.defaultNameOids.put("unstructuredaddress", X500Attributes.UNSTRUCTURED_ADDRESS);
		X500Attributes.defaultNameOids.put("unstructuredname", X500Attributes.UNSTRUCTURED_NAME);
		X500Attributes.defaultNameOids.put("uniqueidentifier", X500Attributes.UNIQUE_IDENTIFIER);
		X500Attributes.defaultNameOids.put("dn", X500Attributes.DN_QUALIFIER);
		X500Attributes.defaultNameOids.put("pseudonym", X500Attributes.PSEUDONYM);
		X500Attributes.defaultNameOids.put("postaladdress", X500Attributes.POSTAL_ADDRESS);
		// Both "nameofbirth" and "nameatbirth" give this identifier; the symbol written for it is "NameAtBirth".
		X500Attributes.defaultNameOids.put("nameofbirth", X500Attributes.NAME_AT_BIRTH);
		X500Attributes.defaultNameOids.put("nameatbirth", X500Attributes.NAME_AT_BIRTH);
		X500Attributes.defaultNameOids.put("countryofcitizenship", X500Attributes.COUNTRY_OF_CITIZENSHIP);
		X500Attributes.defaultNameOids.put("countryofresidence", X500Attributes.COUNTRY_OF_RESIDENCE);
		X500Attributes.defaultNameOids.put("gender", X500Attributes.GENDER);
		X500Attributes.defaultNameOids.put("placeofbirth", X500Attributes.PLACE_OF_BIRTH);
		X500Attributes.defaultNameOids.put("dateofbirth", X500Attributes.DATE_OF_BIRTH);
		X500Attributes.defaultNameOids.put("postalcode", X500Attributes.POSTAL_CODE);
		X500Attributes.defaultNameOids.put("businesscategory", X500Attributes.BUSINESS_CATEGORY);
		// These last two names resolve to the identifiers taken from ObjectIds2.
		X500Attributes.defaultNameOids.put("telephonenumber", X500Attributes.TELEPHONE_NUMBER);
		X500Attributes.defaultNameOids.put("name", X500Attributes.NAME);
	}
}
