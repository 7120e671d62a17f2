/*
 * Holds one X.509 certificate and its encoded bytes, loaded either from a PKCS12 file, where the
 * constructor also picks an alias and tries to read its private key, or from raw bytes, which are
 * turned into PEM text before a CertificateFactory parses them. Parse and load failures are
 * swallowed, so certificate, encoded, alias and privateKey may stay null, and getIssuer and
 * getSubject then return null. The static BASE64_INDEX table is filled once at class load and read
 * only by isBase64.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class PkcsCertificate
{
	private X509Certificate certificate;

	private String alias;

	private byte[] encoded;

	private KeyStore keyStore;

	private PrivateKey privateKey;

	private X509Certificate[] chain;

	/**
	 * base64解码索引表。
	 */
	private static final byte[] BASE64_INDEX = new byte[0xff];

	/**
	 * Every entry starts at -1, meaning not a base64 character; letters, digits, '+' and '/' then
	 * get their base64 values, e.g. 'c' gets 2 + 26 = 28.
	 */
	static
	{
		for (int i = 0; i < BASE64_INDEX.length; i++)
		{
			BASE64_INDEX[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--)
		{
			BASE64_INDEX[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--)
		{
			BASE64_INDEX[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--)
		{
			BASE64_INDEX[i] = (byte) (i - '0' + 52);
		}
		BASE64_INDEX['+'] = 62;
		BASE64_INDEX['/'] = 63;
	}

	public PkcsCertificate(String path, String password)
	{
		InputStream bis = null;
		try
		{
			bis = new FileInputStream(path);
			keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(bis, password.toCharArray());
			// Aliases are tried in keystore order and the loop stops at the first one whose key is
			// non-null, so alias ends as that one, or as the last alias when none has a key.
			for (String alias : listAliases())
			{
				this.alias = alias;
				this.privateKey = (PrivateKey) this.keyStore.getKey(this.alias, password.toCharArray());
				if (privateKey != null)
				{
					break;
				}
			}
			// 未找到私钥时沿用最后一个别名的证书
			X509Certificate cert = (X509Certificate) this.keyStore.getCertificate(this.alias);
			this.encoded = cert.getEncoded();
			this.certificate = cert;
		}
		catch (Exception e)
		{
			// Nothing.
		}
		finally
		{
			try
			{
				if (bis != null)
				{
					bis.close();
				}
			}
			catch (Exception e)
			{
				// Nothing.
			}
		}

	}

	/**
	 * 判断指定的字符序列是否全部是 BASE64 明文。
	 *
	 * @param value
	 *            要判断的字符序列。
	 *
	 * @return <code>true</code> 表示该字符序列是 BASE64 明文。
	 */
	private static boolean isBase64(String value)
	{
		try
		{
			byte[] data = value.getBytes("US-ASCII");
			int length = data.length;
			// Empty input counts as base64; input that is only whitespace therefore reaches the
			// PEM wrapper with an empty body, parsing fails and certificate stays null.
			if (length == 0)
			{
				return true;
			}
			boolean result = true;
			for (int i = 0; i < length; i++)
			{
				// '=' is accepted at any position, not only as trailing padding; US-ASCII encoding
				// turns non-ASCII characters into '?', which has no table entry, so such input
				// returns false.
				byte b = data[i];
				result = (b == '=' || BASE64_INDEX[b] != -1);
				if (!result)
				{
					return false;
				}
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	public PkcsCertificate(byte[] bytes)
	{
		if (bytes == null || bytes.length <= 0)
		{
			throw new IllegalArgumentException("Bytes array cannot be null or empty");
		}

		// The input is copied, so later changes to the caller's array do not reach encoded, which
		// parseCertificate then reads.
		this.encoded = new byte[bytes.length];
		System.arraycopy(bytes, 0, this.encoded, 0, bytes.length);
		this.certificate = parseCertificate(this);
	}

	private List<String> listAliases() throws KeyStoreException
	{
		Enumeration<String> aliasEnum = this.keyStore.aliases();
		List<String> aliases = new ArrayList<>();
		while (aliasEnum.hasMoreElements())
		{
			aliases.add((String) aliasEnum.nextElement());
		}
		return aliases;
	}

	private static String normalizeDn(String dn)
	{
		if (dn == null || "".equals(dn))
		{
			return "";
		}
		// 将 EMAILADDRESS 和 ST 缩写为 E 和 S
		dn = dn.replace("EMAILADDRESS=", "E=");
		dn = dn.replace("ST=", "S=");
		return dn;
	}

	private static X509Certificate parseCertificate(PkcsCertificate certificate)
	{
		X509Certificate certificate2 = null;
		try
		{
			byte[] bytes = certificate.encoded;
			if (bytes != null && bytes.length > 0)
			{
				// Bytes are brought to PEM text first, so both PEM input and binary input reach
				// generateCertificate in the same textual form; if toPemBytes returns null, the
				// stream constructor throws and the catch leaves the result null.
				bytes = toPemBytes(bytes);
				InputStream in = new ByteArrayInputStream(bytes);
				CertificateFactory factory = CertificateFactory.getInstance("X.509");
				certificate2 = (X509Certificate) factory.generateCertificate(in);
				in.close();
			}
		}
		catch (Exception e)
		{
			// 证书解析异常
		}
		return certificate2;
	}

	private static byte[] toPemBytes(byte[] bytes)
	{
		byte[] result = null;
		try
		{
			StringBuilder sb = new StringBuilder();
			String content = new String(bytes);
			String text = content;
			// PEM text is passed on as it is. Otherwise all spaces, tabs and line breaks are removed
			// before the check; content that is not base64 text is taken as binary and encoded from
			// the original bytes with Base64.encode, then wrapped in the certificate header and footer.
			content = content.replaceAll(" ", "");
			content = content.replaceAll("\r", "");
			content = content.replaceAll("\n", "");
			content = content.replaceAll("\t", "");
			// PEM is recognized only when the begin marker is followed by a line break and a line
			// break precedes the end marker; anything else takes the wrapping path below.
			boolean isPem = (text.contains("-----BEGIN CERTIFICATE-----\n") || text.contains("-----BEGIN CERTIFICATE-----\r\n"))
					&& text.contains("\n-----END CERTIFICATE-----");
			// For example, a header-less body "ABCD..." passes isBase64 and is wrapped as it is,
			// while binary bytes fail the check and are Base64-encoded first.
			if (!isPem && !isBase64(content))
			{
				content = Base64.encode(bytes);
			}
			if (!isPem)
			{
				sb.append("-----BEGIN CERTIFICATE-----\n");
			}
			sb.append(isPem ? text : content);
			if (!isPem)
			{
				sb.append("\n-----END CERTIFICATE-----");
			}
			result = sb.toString().getBytes();
		}
		catch (Exception e)
		{
			// Nothing.
		}
		return result;
	}

	/**
	 * Returns the internal array itself; after the file constructor it holds the certificate's
	 * encoding, after the byte constructor the input exactly as given.
	 */
	public final byte[] getEncoded()
	{
		return this.encoded;
	}

	public final String getIssuer()
	{
		if (this.certificate == null)
		{
			return null;
		}
		else
		{
			String dn = this.certificate.getIssuerDN().getName();
			return normalizeDn(dn);
		}
	}

	public final String getSubject()
	{
		if (this.certificate == null)
		{
			return null;
		}
		else
		{
			String dn = this.certificate.getSubjectDN().getName();
			return normalizeDn(dn);
		}
	}

	public final PrivateKey getPrivateKey()
	{
		return this.privateKey;
	}

	public final void setPrivateKey(PrivateKey privateKey)
	{
		this.privateKey = privateKey;
	}

	/**
	 * A null chain throws NullPointerException, and arraycopy throws ArrayStoreException if any
	 * element is not an X509Certificate.
	 */
	public final void setChain(Certificate[] chain)
	{
		this.chain = new X509Certificate[chain.length];
		System.arraycopy(chain, 0, this.chain, 0, chain.length);
	}
}
