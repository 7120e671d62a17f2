package app.codec;

import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;

/**
 * 默认提供者工厂
 */
public final class DefaultCryptoFactory implements ProviderFactory {
	/**
	 * 获取签名
	 * @param algorithm 算法
	 * @return 返回签名
	 * @throws NoSuchAlgorithmException 异常
	 */
	@Override
	public final Signature getSignature(String algorithm) throws NoSuchAlgorithmException  {
		// Each call asks the installed JCA providers for a new Signature and throws
		// NoSuchAlgorithmException when none supports the algorithm name.
		return Signature.getInstance(algorithm);
	}

	/**
	 * 获取算法参数
	 * @param algorithm 算法
	 * @return 返回参数处理
	 * @throws NoSuchAlgorithmException 异常
	 */
	@Override
	public final AlgorithmParameters getAlgorithmParameters(String algorithm) throws NoSuchAlgorithmException  {
		// Parameter objects come from the same provider lookup, so unsupported names fail here
		// rather than at first use.
		return AlgorithmParameters.getInstance(algorithm);
	}
	/**
	 * 获取消息摘要
	 * @param algorithm 算法
	 * @return 返回摘要处理
	 * @throws NoSuchAlgorithmException 异常
	 */
	@Override
	public final MessageDigest getMessageDigest(String algorithm) throws NoSuchAlgorithmException {
		// MessageDigest.getInstance returns a new digest object on each call.
		return MessageDigest.getInstance(algorithm);
	}
}
