package app.codec;

/**
 * Setters store values as given, with no null or range check. Dates start at CalendarDate.minValue and
 * strings at null.
 */
public final class DocumentMetadata  
{
    /**
     * User-defined custom properties.
     */
    private CustomPropertyCollection customProps
            = new CustomPropertyCollection(false);

    /**
     * The time and date the document was created.
     */
    private CalendarDate createdAt = CalendarDate.minValue;

    /**
     * The time and date the document was last modified.
     */
    private CalendarDate modifiedAt = CalendarDate.minValue;

    /**
     * The time and date the document was last printed.
     */
    private CalendarDate printedAt = CalendarDate.minValue;


    private String title;

    private String subject;

    private String author;

    private String keywords;

    private String comments;

    private String template2;

    private String manager;

    private String company;

    private String application;

    private String creator;

    /**
     * The user-defined custom properties.
     */
    public final CustomPropertyCollection getCustomProps()
    {
        // Returns the live collection, so changes made through it stay in this metadata.
        return customProps;
    }

    /**
     * The time and date the document was created.
     */
    public final CalendarDate getCreatedAt()
    {
        return createdAt;
    }

    public final void setCreatedAt(CalendarDate value)
    {
        // Stores the given reference; a null replaces the minValue default.
        createdAt = value;
    }

    /**
     * The time and date the document was last modified.
     */
    public final CalendarDate getModifiedAt()
    {
        return modifiedAt;
    }

    public final void setModifiedAt(CalendarDate value)
    {
        modifiedAt = value;
    }

    /**
     * The time and date the document was last printed.
     */
    public final CalendarDate getPrintedAt()
    {
        return printedAt;
    }

    public final void setPrintedAt(CalendarDate value)
    {
        printedAt = value;
    }

    /**
     * The name of the template.
     */
    public final String getTemplateName()
    {
        return template2;
    }

    public final void setTemplateName(String value)
    {
        template2 = value;
    }

    /**
     * The title of the document.
     */
    public final String getTitleText()
    {
        // The title field is reached only through getTitleText and setTitleText.
        return title;
    }

    public final void setTitleText(String value)
    {
        title = value;
    }

    /**
     * The subject of the document.
     */
    public final String getSubject()
    {
        return subject;
    }

    public final void setSubject(String value)
    {
        subject = value;
    }

    /**
     * The author of the document.
     */
    public final String getAuthor()
    {
        return author;
    }

    public final void setAuthor(String value)
    {
        author = value;
    }

    /**
     * Keywords associated with the document.
     */
    public final String getKeywords()
    {
        return keywords;
    }

    public final void setKeywords(String value)
    {
        keywords = value;
    }

    /**
     * Comments on the document.
     */
    public final String getComments()
    {
        return comments;
    }

    public final void setComments(String value)
    {
        comments = value;
    }

    /**
     * The manager's name.
     */
    public final String getTitle()
    {
        // Reads the manager field; the document title is held by getTitleText.
        return manager;
    }

    public final void setTitle(String value)
    {
        // Writes manager, not title.
        manager = value;
    }

    /**
     * The company name.
     */
    public final String getCompany()
    {
        return company;
    }

    public final void setCompany(String value)
    {
        company = value;
    }

    /**
     * The name of the application with which the document was created.
     */
    public final String getApplication()
    {
        return application;
    }

    public final void setApplication(String value)
    {
        application = value;
    }

    /**
     * Who created the document.
     */
    public final String getCreator()
    {
        return creator;
    }

    public final void setCreator(String value)
    {
        creator = value;
    }
}
