/*
 * Keeps a report's order-by or group-by fields as a singly linked list headed by a root node made
 * with the no-arg constructor. append walks the chain and inserts each FiledInfo in ascending
 * OrderbyGroupbyLevel, raising numFields on every node it passes, so the root's count equals the
 * number appended. The array getters start from the root's count, skip the root, and fill one slot
 * per node in order.
 */
package com.ZalleLio.gen;

public class OrderByInfo {
	public int RptId;
	public int SecId;
	public int ListId;
	public String FieldName;
	public String FieldId;
	public OrderByInfo next = null;
	public int numFields = 0;
	public String GroupingName = null;
	public FiledInfo fi;
	public boolean isRoot = false;

	public OrderByInfo() {
		isRoot = true;
	}

	public OrderByInfo(FiledInfo fi) {
		this.RptId = fi.RepId;
		this.SecId = fi.SecId;
		this.ListId = fi.ListId;
		this.FieldName = fi.FieldName;
		this.FieldId = fi.ReturnValueId;
		this.fi = fi;
	}

	/**
	 * Recurses down the chain; the root's null FieldName never matches.
	 */
	public boolean foundFieldName(String fn) {
		if (FieldName != null)
			if (FieldName.equals(fn))
				return true;
		if (next == null)
			return false;
		else
			return next.foundFieldName(fn);
	}
	
	public int getNumFields()
	{
		return numFields;
	}
	public void setGroupingName(String GroupName)
	{
		this.GroupingName = GroupName ;
	}
    
	public String getGroupingName()
	{
		return this.GroupingName ;
	}
	
 /**
  * Inserts before the first later node with a strictly greater level, so equal levels keep their
  * arrival order; for example, appending levels 2, 1, 1 yields 1, 1, 2.
  */
 public void append(FiledInfo fi)
	{
		numFields++;
		if(next==null)
		{
			next = new OrderByInfo(fi);
		}
		else
		{	
			// keep the list ordered by grouping level
			if(fi.OrderbyGroupbyLevel<next.fi.OrderbyGroupbyLevel)
			{
				OrderByInfo temp =next;
				next = new OrderByInfo(fi);
				next.next=temp;
			}
			else	
				next.append(fi);
		}

	}
	/**
	 * Called on the root, the array is sized by the total count and the root itself takes no slot.
	 */
	public String[] getGroupingFields()
	{int i=0;
	String[] nam=new String[numFields];
		if(isRoot)
		{
			if(next ==null)
				return nam;
			else
				return next.getGroupingFields(nam , i );
			
		}
		else
		{				
		return getGroupingFields(nam,i);
		}
	}
	public String[] getGroupingFields(String[] nam,int where)
	{
		nam[where]=FieldName;
		if ( next != null)
			next.getGroupingFields(nam,where+1);
			System.out.println("OrderByInfo-->"+nam);
		return nam;
	}
	
	
public String[] getFields()
{
int i=0;
String[] nam=new String[numFields];
	if(isRoot)
	{	if(next ==null)
			return nam;
		else
			return next.getFields(nam , i );
	}
	else
	{				
	return getFields(nam,i);
	}
}
public String[] getFields(String[] nam,int where)
{
	nam[where]=fi.getDerbyFieldName();
	if ( next != null)
		next.getFields(nam,where+1);
	return nam;
}
public int[] getFieldIds()
{
int i=0;
int[] nam=new int[numFields];
	if(isRoot)
	{	if(next ==null)
			return nam;
		else
			return next.getFieldIds(nam , i );
	}
	else
	{				
	return getFieldIds(nam,i);
	}
}
public int[] getFieldIds(int[] nam,int where)
{
	// FieldId must hold integer text, or parseInt throws NumberFormatException.
	nam[where]=Integer.parseInt(FieldId);
	if ( next != null)
		next.getFieldIds(nam,where+1);
	return nam;
}
}
