/*
 * Holds one report field's stored settings and derives the Derby column names used for it in the
 * list's result table. The column name is F_<section>_<list>_<return value id>, and
 * getPLSFieldName uses an UPPER(...) form for text and date fields. getGroupTotal runs group-by
 * sum queries against the containing list's table through tagResults. The other getters return
 * stored values, some only when a flag field shows that the field takes part in grouping or page
 * totals.
 */
package com.ZalleLio.gen;

import com.ZalleLio.Config;
import com.ZalleLio.util.KautLogger;

import java.sql.ResultSet;
import java.util.ArrayList;

import net.avman.RRSupport.tagResults;

public class FiledInfo {
	//Contains all Field related data Information

    ReportFieldInfo ContainingReport;
	SectionInfo ContainingSection;
	ListInfo ContainingList;

	//Parameters stored in the db
	public int RepId;
	public int SecId;
	public int ListId;
	public int FieldId;

	public String ReturnValueDataType;
	public String FieldName;
	public String ReturnValueId;
	public int OrderbyGroupbyReq;
	public int OrderbyGroupbyLevel;
	public String ReturnValueName;
	public String ActualValue;
	public String FieldDataType;
	public String FieldType;
	public String Formula;
	public int DisplayReq;
	public String RoundingRuleId;
	public String Roundingfactor;
	public String NoDataSign;
	public String ZeroDataSign;
	public String MinusSign;
	public String Total;
	public int GrandTotalReq;
	public int PageTotalReq;
	public String rolePrefix;
	public String derbyFieldName ;
	public String ColumnName;
	public String derbyActualFieldName ;
	public int calculationLevel;
	public int DBFID;
	public String RptFmt;
	
	ArrayList kautArray = new ArrayList();	
    KautLogger logger = new KautLogger(this);
	
    /**
     * Leaves all fields at their defaults, so the derived Derby names stay null and getters that
     * compare strings throw NullPointerException.
     */
    public FiledInfo(){
        
    }

	public FiledInfo(ReportFieldInfo ContainingReport, SectionInfo ContainingSection, ListInfo ContainingList, int RepId, int SecId, int ListId, 
						String ReturnValueDataType,String FieldName, String ReturnValueId,int OrderbyGroupbyReq,			
						int OrderbyGroupbyLevel,String ReturnValueName,String ActualValue,String ValueColumnNonRepeating,String 
						FieldDataType,String FieldType,String Formula,int DisplayReq,String RoundingRuleId, 
						String Roundingfactor, String NoDataSign,
						String ZeroDataSign, String MinusSign, String Total,int GrandTotalReq,int PageTotalReq,String rolePrefix,	String ColumnName,int calculationLevel,int DBFID){
			
            this.ContainingReport = ContainingReport;
			this.ContainingSection = ContainingSection;
			this.ContainingList = ContainingList;
			this.RepId = RepId;
			this.SecId = SecId;
			this.ListId = ListId;	
			// ReturnValueId must be a decimal integer string; otherwise Integer.parseInt throws
			// NumberFormatException and no object is built.
			this.FieldId = Integer.parseInt(ReturnValueId);
			this.ReturnValueDataType	= 	ReturnValueDataType;
			this.FieldName = FieldName;
			this.ReturnValueId = ReturnValueId;
			this.OrderbyGroupbyReq	= 	OrderbyGroupbyReq;
			this.OrderbyGroupbyLevel	= 	OrderbyGroupbyLevel;
			this.ReturnValueName	= 	ReturnValueName;
			this.ActualValue			 = 	ActualValue;
			// The ValueColumnNonRepeating argument is stored as RptFmt; there is no separate field
			// for it.
			this.RptFmt = ValueColumnNonRepeating;
			
			this.FieldDataType			 = 	FieldDataType;
			this.FieldType = FieldType;
			this.Formula = Formula;
			this.DisplayReq	= 	DisplayReq;
			this.RoundingRuleId = RoundingRuleId;
			this.Roundingfactor = Roundingfactor;
			this.NoDataSign = NoDataSign;
			this.ZeroDataSign = ZeroDataSign;
			this.MinusSign = MinusSign;
			this.Total = Total;
			this.GrandTotalReq = GrandTotalReq;
			this.PageTotalReq = PageTotalReq;

			// An empty prefix is stored as null, so getRolePrefix returns null for it; a null
			// argument throws NullPointerException here.
			if(rolePrefix.equals(""))
				this.rolePrefix = null ;
			else
				this.rolePrefix = rolePrefix; 

			// Example: SecId 3, ListId 1 and ReturnValueId "12" give F_3_1_12 and UPPER(F_3_1_12);
			// both names depend only on these three values.
			this.derbyActualFieldName =  "F_" + SecId + "_" +ListId + "_" +this.ReturnValueId;
			this.derbyFieldName =    "UPPER(F_" + SecId + "_" +ListId + "_" +this.ReturnValueId+")";
			this.ColumnName = ColumnName;
			this.calculationLevel = calculationLevel;
			this.DBFID = DBFID;
		
	}

	public String getRolePrefix(){
		return this.rolePrefix;
	}

    /**
     * When PageTotalReq is 1, the value returned is ReturnValueDataType; any other value gives
     * null.
     */
    public String getOrderFieldName()
    {
        if(this.PageTotalReq == 1)
            return this.ReturnValueDataType;
        else
            return null;
    }
	 
    /**
     * Runs one Derby query per name in orderFieldName, on the list's result table. Each result
     * row adds three entries (string, string, Integer), so the list is a flat run of triples.
     */
    public ArrayList getGroupTotal(ArrayList orderFieldName,StringBuffer groupFieldName, int size ) throws Exception
    {
        // An empty orderFieldName list gives an empty result and runs no query.
        ArrayList GroupTotal = new ArrayList();
        for(int i=0; i<orderFieldName.size(); i++)
        {
            String fieldName = (String)orderFieldName.get(i);
            
            // Example: groupFieldName F_3_1_2, field F_3_1_5 and table T build Select
            // F_3_1_2,sum(F_3_1_5) "sum" from T group by F_3_1_2; the same group text is used in
            // the select and the group by, so the two always match.
            StringBuffer sQuery = new StringBuffer("Select ");
            sQuery.append(groupFieldName.toString());
            // sum is a reserved word in Derby, so the alias is quoted
            sQuery.append(",sum("+fieldName+") \"sum\"");
            sQuery.append(" from "+ContainingList.TableName);
            sQuery.append(" group by "+groupFieldName.toString());
            // Each name opens its own tagResults, which the finally closes even if reading a row
            // throws, before the next name is queried.
            tagResults tr = new tagResults(Config.Derby_Prop_Location,Config.Derby_DB_Name,sQuery.toString(),0);
            ResultSet rs = tr.getResultSet();
            try
            {
                while(rs.next())
                {
                    GroupTotal.add(rs.getString(1));
                    GroupTotal.add(rs.getString(2));
                    GroupTotal.add(Integer.valueOf(rs.getInt(3)));
                }
            }
            finally
            {
                tr.close();
            }
        }
        
        return GroupTotal;
    }

    public String getFieldDataType(){
        return this.FieldDataType;
    }

	/**
	 * Returns the same value as getDerbyFieldName: the plain column name without UPPER.
	 */
	public String getSapDerbyFieldName(){
		return this.derbyActualFieldName;
	}

	public String getDerbyFieldName(){
        return this.derbyActualFieldName;
    }

    /**
     * Text and Date fields return the UPPER form; every other type returns the plain column name.
     * A null FieldDataType throws NullPointerException.
     */
    public String getPLSFieldName(){
		if(!this.FieldDataType.equals("Text") && !this.FieldDataType.equals("Date"))
			return this.derbyActualFieldName;
		else
			return this.derbyFieldName;
	}

    /**
     * True only for ReturnValueDataType "R"; a null type throws NullPointerException.
     */
    public boolean getGroupFieldCheck(){
        if(this.ReturnValueDataType.equals("R"))
            return true;
        else
            return false;
    }

    /**
     * Uses the same "R" test as getGroupFieldCheck; any other type gives null.
     */
    public String getGroupName(){
        if(this.ReturnValueDataType.equals("R"))
            return this.ReturnValueName;
        else
            return null;
    }

    public String getColumnName(){
        return ColumnName;
    }
}
