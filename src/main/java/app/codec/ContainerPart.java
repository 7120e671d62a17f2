package app.codec;

/**
 * ContainerPart类代表了一个基于ASN.1标准的数据结构，用于描述一个容器部分。
 * 它包含版本、头信息、脚注、分隔符、正文以及扩展选项等组成部分。
 */
public final class ContainerPart extends AbstractEncodable {
	ObjectIdentifier footer; // 脚注
	EncodedKeyData header; // 头信息
	/**
	 * Always encoded first, with value 1.
	 */
	Asn1Algorithm leadingSequence = new Asn1Algorithm(1L); // 前导序列，值为1
	Extensions options; // 扩展选项
	Asn1Algorithm separator; // 分隔符
	Body body; // 正文

	/**
	 * 构造一个ContainerPart对象。
	 * 
	 * @param header  头信息
	 * @param footer  脚注，可为null
	 * @param body    正文，可为null
	 * @param options 扩展选项，可为null
	 */
	public ContainerPart(EncodedKeyData header, ObjectIdentifier footer, Body body, Extensions options) {
		this.header = header;
		this.footer = footer;
		this.separator = null;
		this.body = body;
		this.options = options;
	}

	/**
	 * 获取ContainerPart对象的ASN.1值表示。
	 * 
	 * @return 返回ContainerPart对象的ASN.1值表示。
	 */
	@Override
	public Asn1Primitive2 toValue() {
		// Element order is fixed: leading value, header, footer, separator, body, options. The
		// constructor leaves separator null.
		NodeList2 v = new NodeList2();
		v.add(leadingSequence);
		v.add(header);
		if (footer != null) {
			v.add(footer);
		}
		if (separator != null) {
			v.add(separator);
		}
		// A body that is null or not present is left out.
		if (body != null && body.isPresent()) {
			v.add(body);
		}
		if (options != null) {
			// Options go last, wrapped in a MessageField.
			v.add(new MessageField(false, 0, options));
		}
		return new DerSequence2(v);
	}

	/**
	 * 获取扩展选项。
	 * 
	 * @return 返回扩展选项对象。
	 */
	public Extensions getOptions() {
		return options;
	}

	/**
	 * 获取脚注对象。
	 * 
	 * @return 返回脚注对象。
	 */
	public ObjectIdentifier getFooter() {
		return footer;
	}

	/**
	 * 获取分隔符对象。
	 * 
	 * @return 返回分隔符对象。
	 */

	public Asn1Algorithm getSeparator() {
		return separator;
	}

	/**
	 * 获取头信息对象。
	 * 
	 * @return 返回头信息对象。
	 */

	public EncodedKeyData getHeader() {
		return header;
	}
}
