/*
 * Serializes and parses a property set stream: a fixed header, a 16-byte format id, a section
 * count, a directory of format id and absolute offset per section, then the section bodies. The
 * reading constructor checks the layout, then seeks to each offset to build a PropertySection.
 */
package app.codec;

import java.util.ArrayList;

public final class PropertySet
{
    /**
     * On-disk format identifier.
     */
    private Key2 header = Key2.DEFAULT;

    /**
     * The property set sections.
     */
    private ArrayList sections = new ArrayList();

    public PropertySet()
    {
    }

    /**
     * The property set sections.
     *
     */
    public final ArrayList getSections()
    {
        return sections;
    }

    public final void write(ByteChannel out)
            throws Exception
    {
        BinaryWriter writer = new BinaryWriter(out, Charset2.forDefaultCharset());

        writer.writeShort((short) -2);
        writer.writeShort((short) 0);
        writer.writeInt(131333);
        writer.writeBytes(header.toByteArray());
        writer.writeInt(sections.size());

        // each section entry is a 16-byte format id followed by a 4-byte offset
        int offset = (int) out.getPosition() + (16 + 4) * sections.size();
        ByteBuffer2 sectionBuffer = new ByteBuffer2();

        for (int i = 0; i < sections.size(); i++)
        {
            PropertySection section = (PropertySection) (sections.get(i));
            writer.writeBytes(section.getFormatId().toByteArray());
            writer.writeInt((int) sectionBuffer.getLength() + offset);

            byte[] temp = section.toByteArray();
            sectionBuffer.write(temp, 0, temp.length);
        }

        out.write((sectionBuffer.getBuffer()), 0,
                (int) sectionBuffer.getLength());
    }

    public PropertySet(ByteChannel in, int maxSections)
    		throws Exception
    {
    	// Offsets in the directory are absolute, so reading starts from the stream's beginning.
    	in.setPosition(0L);

    	DataReader reader = new DataReader(in, Charset2.forDefaultCharset());

    	reader.readUInt16();
    	if (reader.readUInt16() != 0)
    	    throw new UnsupportedOperationException(("Cannot read property set in this format."));
    	reader.readUInt32();
    	header= new Key2(reader.readBytes((16)));
        int numSections = reader.readInt32();

    	// An out-of-range count returns with the header set and no sections.
    	if(numSections < 0 || numSections > maxSections)
    		return;

    	Key2[] formatIDs = new Key2[numSections];
    	int[] sectionOffsets = new int[numSections];

    	for (int i = 0; i < numSections; i++)
    	{
    		formatIDs[i] = new Key2(reader.readBytes((16)));
    		sectionOffsets[i] = reader.readInt32();
    	}

        // Seeking moves the stream off the directory, so all entries are read first.
        for (int i = 0; i < numSections; i++)
        {
        	reader.getBaseStream().setPosition(sectionOffsets[i]);
            ArrayListUtil.addReturnIndex(sections,
                    (new PropertySection(formatIDs[i], reader)));
        }
    }
}
