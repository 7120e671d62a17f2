/*
 * A growable list of chars backed by an array at least size long. append and insert grow it
 * through ensureCapacity, removeRange shifts the tail left and zeroes the freed slots, and charAt
 * and set check the index against size.
 */
package app.codec;

import java.util.Arrays;

public class CharList {
	private static char EMPTY_CHARS[];
		static {
			EMPTY_CHARS=new char[0];
		}
	
	private int size;
	
	private char chars[];
	
	public CharList() {
		chars=EMPTY_CHARS;
	}
	
	/**
	 * Grows to 4 when empty and otherwise doubles, taking X when doubling still falls short; for
	 * example length 4 and X 9 gives 8, then 9.
	 */
	private void ensureCapacity(int X) {
		int l=chars.length;
		
		if(l>=X) return;
		
		int v;
		
		if(l==0) v=4;
		else v=2*l;
		
		if(v<X) v=X;
		
		if(v!=l) {
			ArgumentValidator.checkNonNegative(v,"value");
			
			int s=size;
			
			if(v<s) throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
			
			if(v>0) {
				char a[]=new char[v];
				
				if(s>0) System.arraycopy(chars,0,a,0,s);
				
				chars=a;
			} else chars=EMPTY_CHARS;
		}
	}
	
	private void checkIndex(int X) {
		ArgumentValidator.checkInRange(X,0,size-1,"index");
	}
	
	public final void append(char c) {
		ensureCapacity(size+1);
		chars[size++]=c;
	}
	
	@Override
	public boolean equals(Object o) {
		if(IdentityUtils.isEquivalent(null,o)) return false;
		
		if(IdentityUtils.isEquivalent(this,o)) return true;
		
		if(o.getClass()!=CharList.class) return false;
		
		CharList l=(CharList) o;
		
		if(IdentityUtils.isEquivalent(null,l)) return false;
		
		if(IdentityUtils.isEquivalent(this,l)) return true;
		
		int s=size;
		
		if(s!=l.size) return false;
		
		for(int i=0;i<s;i++) {
			if(charAt(i)!=l.charAt(i)) return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		int h=1;
		// Hashes only the first size chars, matching equals, which also compares just those.
		for(int i=0;i<size;i++) h=31*h+chars[i];
		return h;
	}
	
	@Override
	public String toString() {
	    int s=size;
	    
	    StringBuilder b=new StringBuilder();
	    
	    for(int i=0;i<s;i++) {
	        // Chars are joined with single spaces, so a list holding a and b prints "a b".
	        if(i!=0) StringUtil.appendIfNotNull(b," ");
	        
	        b.append(chars[i]);
	    }
	    
	    return b.toString();
	}
	
	public final void set(int i,char v) {
	    checkIndex(i);
	    chars[i]=v;
	}
	
	public final int getSize() {
	    return size;
	}
	
	public final char charAt(int X) {
	    checkIndex(X);
	    return chars[X];
	}
	
	public final void removeRange(int O,int C) {
	    ArgumentValidator.checkNonNegative(O,"index");
	    ArgumentValidator.checkNonNegative(C,"count");
	    
	    int n=O+C;
	    
	    int s=size;
	    
	    if(n>s) throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
	    
	    if(C==0) return;
	    
	    // For example, with size 6, O 1 and C 2: n is 3 and size becomes 4, chars 3..5 move to
	    // 1..3, and slots 4..5 are zeroed.
	    size=s=s-C;
	    
	    if(O<s) System.arraycopy(chars,n,chars,O,s-O);
	    
	    Arrays.fill(chars,size,C+size,'\0');
	}
	
	public final void insert(int i,char c) {
	    ArgumentValidator.checkInRange(i,0,size,"index");
	    
	    ensureCapacity(size+1);
	    
	    int s=size;
	    
	    // Shifts the tail one slot right before writing c; an i equal to size appends.
	    if(i<s) System.arraycopy(chars,i,chars,i+1,s-i);
	    
	    chars[i]=c;
	    
	    size++;
	}
	
	/**
	 * Unlike the default constructor, this allocates exactly size slots up front while the list
	 * stays empty.
	 */
	public CharList(int size) {
		ArgumentValidator.checkNonNegative(size,"capacity");
		chars=new char[size];
	}
}
