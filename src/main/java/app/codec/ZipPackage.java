/*
 * Loads an OPC package from a zip stream. Each entry becomes a part whose name has a leading slash
 * and forward slashes; then [Content_Types].xml is parsed into a map keyed by part name (Override)
 * or extension (Default), applied to every part, and relationships are loaded. With filtering on,
 * parts whose extension maps to listed format ids are registered but left empty. An extraction
 * failure is logged and skipped when a LogSink is given, and rethrown otherwise. Saving writes
 * each part back as a zip entry without its leading slash.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipException;

public final class ZipPackage extends OpcPackage
{
  /**
   * Index order matters: 0 Default, 1 Override, 2 Extension, 3 ContentType, 4 PartName; the switch
   * cases depend on it.
   */
  private static final KeywordTable ELEMENT_NAMES;
  private LogSink mErrorHandler;
  private boolean mFilterTypes;
  
  public ZipPackage()
  {
  }
  
  private static void readOverride(XmlReader pReader, HashMap<String, String> pTypes)
  {
    String contentType = null;
    String partName = null;
    while (pReader.moveToNextNonNamespaceAttribute())
    {
      switch (ELEMENT_NAMES.indexOf(pReader.getLocalName()))
      {
        case 3:
          contentType = pReader.getValue();
          break;
          
        case 4:
          partName = pReader.getValue();
          break;
      }
    }
    // Both attributes must be non-blank; a later entry for the same part name overwrites the
    // earlier one.
    if ((StringUtils4.isNotBlank(contentType)) && (StringUtils4.isNotBlank(partName))) {
      pTypes.put(partName, contentType);
    }
  }
  
  private static void readDefault(XmlReader pReader, HashMap<String, String> pTypes)
  {
    String contentType = null;
    String extension = null;
    while (pReader.moveToNextNonNamespaceAttribute())
    {
      switch (ELEMENT_NAMES.indexOf(pReader.getLocalName()))
      {
        case 2:
          extension = pReader.getValue();
          break;
          
        case 3:
          contentType = pReader.getValue();
          break;
      }
    }
    if ((StringUtils4.isNotBlank(contentType)) && (StringUtils4.isNotBlank(extension))) {
      pTypes.put(extension, contentType);
    }
  }
  
  private void applyContentTypes(HashMap<String, String> pTypes)
    throws Exception
  {
    for (OpcPart part : getParts())
    {
      // An Override for the full part name takes priority; otherwise the lowercased dotted name is
      // looked up, and a part matching neither gets a null content type.
      String contentType = (String)pTypes.get(part.getPartName());
      if (!StringUtils4.isNotBlank(contentType)) {
        contentType = (String)pTypes.get(part.getDottedName().toLowerCase());
      }
      part.setContentType(contentType);
    }
  }
  
  @Override
  public final void save(ByteChannel pStream)
    throws Exception
  {
    ZipWriter writer = new ZipWriter(pStream);
    for (OpcPart part : getParts())
    {
      // Rewinds each part first, because earlier reads may have left the position at the end.
      part.getContent().setPosition(0L);
      writer.addEntry(StringUtils5.stripLeadingChar(part.getPartName(), '/'), part.getContent());
    }
    writer.close();
  }
  
  public final void removeMetadataParts()
    throws Exception
  {
    // Matches are collected first and removed afterwards, so the part collection is not changed
    // while it is being iterated.
    ArrayList<OpcPart> parts = new ArrayList();
    for (OpcPart part : getParts())
    {
      String contentType = part.getContentType();
      if (("application/vnd.openxmlformats-package.relationships+xml".equals(contentType)) || ("/[Content_Types].xml".equals(part.getPartName()))) {
        ArrayListUtil.addReturnIndex(parts, part);
      }
    }
    for (OpcPart part : parts) {
      getParts().remove(part.getPartName());
    }
    RelationshipPruner.prune(this, false);
    MetadataPruner.prune(this, false);
  }
  
  static
  {
    ELEMENT_NAMES = new KeywordTable(new String[] { "Default", "Override", "Extension", "ContentType", "PartName" });
  }
  
  public ZipPackage(ByteChannel pInput)
    throws Exception
  {
    this(pInput, false, null);
  }
  
  public ZipPackage(ByteChannel pInput, boolean pFilterTypes, LogSink pErrorHandler)
    throws Exception
  {
    this.mErrorHandler = pErrorHandler;
    this.mFilterTypes = pFilterTypes;
    ZipDetectingReader detector = new ZipDetectingReader(pInput);
    try
    {
      while (detector.advance())
      {
        // Backslashes in entry names become forward slashes, and a leading slash is added, so the
        // names match the keys used in the content-types Override entries.
        OpcPart part = new OpcPart("/" + detector.getName().replace("\\", "/"), "");
        getParts().register(part);
        if (this.mFilterTypes)
        {
          int formatId = FileFormatRegistry.idForExtension(part.getDottedName());
          // Parts of these formats are listed but their content is not extracted
          boolean extract = true;
          if (formatId == 7 || formatId == 2 || formatId == 9 || formatId == 5 || formatId == 40 || formatId == 4
              || formatId == 6 || formatId == 34 || formatId == 8 || formatId == 3 || formatId == 42) {
            extract = false;
          }
          if (!extract) {
            continue;
          }
        }
        try
        {
          detector.extractTo(part.getContent());
          // Rewinds after extraction so later readers start at the beginning of the content.
          part.getContent().setPosition(0L);
        }
        catch (ZipException ex)
        {
          if (this.mErrorHandler != null) {
            this.mErrorHandler.log(0, 0, "Unable to extract {0} part.", new Object[] { part.getPartName() });
            continue;
          }
          throw ex;
        }
      }
    }
    finally
    {
      detector.close();
    }
    HashMap<String, String> extToType = new HashMap();
    OpcPart contentTypesPart = getPart("/[Content_Types].xml");
    XmlReader reader = new XmlReader(contentTypesPart.getContent());
    // Only Default and Override children are read; any other child is skipped together with its
    // subtree.
    while (reader.readToNextChild("Types"))
    {
      int elementId = ELEMENT_NAMES.indexOf(reader.getLocalName());
      switch (elementId)
      {
        case 0: 
          readDefault(reader, extToType);
          break;
        case 1: 
          readOverride(reader, extToType);
          break;
        default: 
          reader.skipSubtree();
      }
    }
    applyContentTypes(extToType);
    // Relationships are loaded last, after every part has its content type.
    loadAllRelationships();
  }
}
