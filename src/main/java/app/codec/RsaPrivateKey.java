/*
 * Holds an RSA private key read from an ASN.1 sequence: version, modulus, public and private
 * exponents, two primes, two exponents and a coefficient, plus an optional extra sequence. The
 * constructor reads these in a fixed order, and toValue writes them back in that same order as a
 * DER sequence. getInstance is the only public way to build one.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

public final class RsaPrivateKey
extends AbstractEncodable
{
	private BigInteger version;
	private BigInteger modulus;
	private BigInteger publicExponent;
	private BigInteger privateExponent;
	private BigInteger prime1;
	private BigInteger prime2;
	private BigInteger exponent1;
	private BigInteger exponent2;
	private BigInteger coefficient;
	private AsnSequence otherPrimeInfos = null;

	/**
	 * Returns an existing key unchanged, and null for null. Any other argument is converted by
	 * AsnSequence.getInstance and then parsed.
	 */
	public static RsaPrivateKey getInstance(
		Object  o)
	{
		if (o instanceof RsaPrivateKey)
		{
			return (RsaPrivateKey)o;
		}

		if (o != null)
		{
			return new RsaPrivateKey(AsnSequence.getInstance(o));
		}

		return null;
	}

	private RsaPrivateKey(
		AsnSequence  seq)
	{
		// Elements are read strictly in order, starting with the version, so the field order below
		// must match the encoded order. Each element is cast to Asn1Algorithm, and its BigInteger
		// value is taken.
		Enumeration e = seq.getObjects();
		BigInteger  v = ((Asn1Algorithm)e.nextElement()).getValue();
		// Only versions 0 and 1 are accepted; any other value rejects the whole key.
		if (v.intValue() != 0 && v.intValue() != 1)
		{
			throw new IllegalArgumentException("wrong version for RSA private key");
		}
		this.version = v;
		this.modulus = ((Asn1Algorithm)e.nextElement()).getValue();
		this.publicExponent = ((Asn1Algorithm)e.nextElement()).getValue();
		this.privateExponent = ((Asn1Algorithm)e.nextElement()).getValue();
		this.prime1 = ((Asn1Algorithm)e.nextElement()).getValue();
		this.prime2 = ((Asn1Algorithm)e.nextElement()).getValue();
		this.exponent1 = ((Asn1Algorithm)e.nextElement()).getValue();
		this.exponent2 = ((Asn1Algorithm)e.nextElement()).getValue();
		this.coefficient = ((Asn1Algorithm)e.nextElement()).getValue();

		// After the coefficient, at most one more element is read, and it is kept as the extra
		// prime-information sequence.
		if (e.hasMoreElements())
		{
			this.otherPrimeInfos = (AsnSequence) e.nextElement();
		}
	}

	@Override
	public final Asn1Primitive2 toValue()
	{
		// The nine integers go out in the order the constructor reads them, with the version
		// first.
		NodeList2  v = new NodeList2();

		v.add(new Asn1Algorithm(version));
		v.add(new Asn1Algorithm(getModulus()));
		v.add(new Asn1Algorithm(getPublicExponent()));
		v.add(new Asn1Algorithm(getPrivateExponent()));
		v.add(new Asn1Algorithm(getPrime1()));
		v.add(new Asn1Algorithm(getPrime2()));
		v.add(new Asn1Algorithm(getExponent1()));
		v.add(new Asn1Algorithm(getExponent2()));
		v.add(new Asn1Algorithm(getCoefficient()));

		// The extra sequence is appended only when one was parsed, so a key without it encodes as
		// exactly nine integers.
		if (otherPrimeInfos != null)
		{
			v.add(otherPrimeInfos);
		}

		return new DerSequence2(v);
	}

	public final BigInteger getCoefficient()
	{
		return coefficient;
	}

	public final BigInteger getExponent1()
	{
		return exponent1;
	}

	public final BigInteger getExponent2()
	{
		return exponent2;
	}

	public final BigInteger getModulus()
	{
		return modulus;
	}

	public final BigInteger getPrime1()
	{
		return prime1;
	}

	public final BigInteger getPrime2()
	{
		return prime2;
	}

	public final BigInteger getPrivateExponent()
	{
		return privateExponent;
	}

	public final BigInteger getPublicExponent()
	{
		return publicExponent;
	}
}
