/*
 * Models one named part of a package: a content type, a byte channel holding its data, and its own
 * Relationships collection created from the part name. resolveRelationship turns a relationship id
 * into a target string, copy makes an independent duplicate while holding the lock, and
 * getContentBytes exposes the data as a ByteBuffer2.
 */
package app.codec;

public final class OpcPart implements Cloneable
{
	/**
	 * Held while copy reads content; each copy gets its own lock object.
	 */
	private Object lock = new Object();
	private String partName;
	private String contentType;
	private ByteChannel content;
	private Relationships relationships;

	public OpcPart(String partName, String contentType) throws Exception
	{
		ArgumentValidator.checkNotEmpty(partName, "partName");

		this.partName = partName;
		this.contentType = contentType;
		this.content = new ByteBuffer2();
		this.relationships = new Relationships(partName);
	}

	private Object cloneObject()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public final String getContentType()
	{
		return contentType;
	}

	/**
	 * Blank or unknown ids give an empty string. When isEnabled is true the target is returned,
	 * with file URIs turned into percent-decoded paths. Otherwise fragment-only targets pass
	 * through and the rest are resolved against this part's name by toExternalUri.
	 */
	public final String resolveRelationship(String relationshipId)
	{
		if (!StringUtils4.isNotBlank(relationshipId))
		{
			return "";
		}
		ConfigEntry relationship = relationships.getRelationship(relationshipId);
		if (relationship == null)
		{
			return "";
		}
		if (relationship.isEnabled())
		{
			String target = relationship.getTarget();
			if (UriUtils.isFileUri(target))
			{
				return UriUtils.percentDecode(UriUtils.fileUriToPath(target));
			}
			return target;
		}
		if (UriUtils.isFragmentOnly(relationship.getTarget()))
		{
			return relationship.getTarget();
		}
		return toExternalUri(relationship);
	}

	public final String getDottedName() throws Exception
	{
		return StringUtils5.stripLeadingChar(FilePaths.getExtension(partName), '.');
	}

	public final void setContent(ByteChannel content)
	{
		this.content = content;
	}

	/**
	 * Throws when isEnabled is true, so callers must check first, as resolveRelationship does.
	 */
	public final String toExternalUri(ConfigEntry relationship)
	{
		if (relationship.isEnabled())
		{
			throw new IllegalStateException("An internal target is expected here.");
		}
		return OpcPackage.resolveRelativePath(partName, relationship.getTarget());
	}

	/**
	 * clone copies fields shallowly, so relationships, content and lock are each replaced here;
	 * content is rewound to 0 and copied into a fresh buffer. Any failure is rethrown wrapped in
	 * RuntimeException.
	 */
	public final OpcPart copy()
	{
		try
		{
			OpcPart cloneT = (OpcPart) cloneObject();
			cloneT.relationships = relationships.copyRelationships();
			synchronized (lock)
			{
				cloneT.content = new ByteBuffer2();
				content.setPosition(0L);
				StreamUtils2.copyStream(content, cloneT.content);
			}
			cloneT.lock = new Object();
			return cloneT;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public final String getPartName()
	{
		return partName;
	}

	public final void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	/**
	 * If the content already is a ByteBuffer2, that same object is returned, so writes to it
	 * change this part.
	 */
	public final ByteBuffer2 getContentBytes() throws Exception
	{
		ByteChannel source = content;
		ByteBuffer2 output = Adapters.cast(source, ByteBuffer2.class);
		if (output != null)
		{
			return output;
		}
		// The new buffer is sized from the source length, and the source is rewound first so the
		// copy starts at byte 0 whatever its current position.
		ByteBuffer2 output2 = new ByteBuffer2((int) source.getLength());
		source.setPosition(0L);
		StreamUtils2.copyStream(source, output2);
		return output2;
	}

	public final Relationships getRelationships()
	{
		return relationships;
	}

	public final ByteChannel getContent()
	{
		return content;
	}
}
