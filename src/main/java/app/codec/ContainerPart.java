package app.codec;

/**
 * ContainerPart类代表了RFC 3161时间戳请求(TimeStampReq)的ASN.1数据结构。
 * 它包含版本、消息摘要、请求策略、随机数、证书请求标志以及扩展等组成部分。
 */
public final class ContainerPart extends AbstractEncodable {
	ObjectIdentifier reqPolicy; // 请求策略
	EncodedKeyData messageImprint; // 消息摘要
	/**
	 * Always encoded first, with value 1.
	 */
	Asn1Algorithm version = new Asn1Algorithm(1L); // 版本，值为1
	Extensions extensions; // 扩展
	Asn1Algorithm nonce; // 随机数
	Body certReq; // 证书请求标志

	/**
	 * 构造一个ContainerPart对象。
	 * 
	 * @param messageImprint 消息摘要
	 * @param reqPolicy      请求策略，可为null
	 * @param certReq        证书请求标志，可为null
	 * @param extensions     扩展，可为null
	 */
	public ContainerPart(EncodedKeyData messageImprint, ObjectIdentifier reqPolicy, Body certReq, Extensions extensions) {
		this.messageImprint = messageImprint;
		this.reqPolicy = reqPolicy;
		this.nonce = null;
		this.certReq = certReq;
		this.extensions = extensions;
	}

	/**
	 * 获取ContainerPart对象的ASN.1值表示。
	 * 
	 * @return 返回ContainerPart对象的ASN.1值表示。
	 */
	@Override
	public Asn1Primitive2 toValue() {
		// Element order is fixed: version, messageImprint, reqPolicy, nonce, certReq, extensions. The
		// constructor leaves nonce null.
		NodeList2 v = new NodeList2();
		v.add(version);
		v.add(messageImprint);
		if (reqPolicy != null) {
			v.add(reqPolicy);
		}
		if (nonce != null) {
			v.add(nonce);
		}
		// A certReq that is null or not present is left out.
		if (certReq != null && certReq.isPresent()) {
			v.add(certReq);
		}
		if (extensions != null) {
			// Extensions go last, wrapped in a MessageField.
			v.add(new MessageField(false, 0, extensions));
		}
		return new DerSequence2(v);
	}

	/**
	 * 获取扩展。
	 * 
	 * @return 返回扩展对象。
	 */
	public Extensions getExtensions() {
		return extensions;
	}

	/**
	 * 获取请求策略对象。
	 * 
	 * @return 返回请求策略对象。
	 */
	public ObjectIdentifier getReqPolicy() {
		return reqPolicy;
	}

	/**
	 * 获取随机数对象。
	 * 
	 * @return 返回随机数对象。
	 */

	public Asn1Algorithm getNonce() {
		return nonce;
	}

	/**
	 * 获取消息摘要对象。
	 * 
	 * @return 返回消息摘要对象。
	 */

	public EncodedKeyData getMessageImprint() {
		return messageImprint;
	}
}
