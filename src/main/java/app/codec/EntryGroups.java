package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Groups signer infos by signer id, while also keeping every entry in its original order.
 */
public final class EntryGroups implements Iterable 
{
	private Map groupsByKey;
	private List entries;
  
  public EntryGroups(Collection<PdfPageContent> collection)
	{
		groupsByKey=new HashMap();
		entries=new ArrayList();
		for(PdfPageContent entry: collection)
		{
			ECKeyHolder key=entry.getSignerId();
			// Grouping relies on equals and hashCode of the signer-id key.
			List groupList=(ArrayList)groupsByKey.get(key);
			if(groupList == null)
			{
				groupList=new ArrayList(1);
				groupsByKey.put(key,groupList);
			}
			groupList.add(entry);
		}
		entries=new ArrayList(collection);
	}
	
	@Override public final Iterator<PdfPageContent> iterator() 
	{
		// Iterates over a copy, so changes to the returned collection do not alter the stored
		// entries.
		return(copyEntries()).iterator();
	}
	
	public final Collection<PdfPageContent> copyEntries() 
	{
		return new ArrayList<PdfPageContent>(entries);
	}
}
