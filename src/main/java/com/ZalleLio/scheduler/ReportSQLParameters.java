/*
 * Builds, for one report id and role, the default parameter values that a scheduled run passes on
 * to report generation. It gets section ids, dependency info, parameter rights and global
 * parameter info from ReportParameters. That info holds a flat list of global parameter records
 * and a table of per-list records keyed by "section~list". Every record is 21 consecutive entries,
 * and only records whose first default is set yield an entry. The result is a two-element list:
 * global entries first, then section and list entries. The record fields are instance scratch
 * state, overwritten for each record read.
 */
package com.ZalleLio.scheduler;

import com.ZalleLio.ReportParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class ReportSQLParameters {
	/**
	 * String form of iRepId, set at the start of getReportSQLParameters and passed to the
	 * ReportParameters lookups.
	 */
	String sRepId = "";
	
	String gen_date = "";
	String sRole = "";
	int iRepId = 1;
	
	/**
	 * The fields from here to Change_def hold slots 0 to 18 of the record currently being read;
	 * each loop pass overwrites them.
	 */
	String Sec_id = "";  
	String List_id = "";
	String Para_Id = "";	
	String Para_Type = "";	
	String Para_Range = "";	
	String Para_Name_First = "";	
	String Para_Name_Second = "";	
	String Para_Display_Name_First = "";
	String para_Display_name_second =  "";
	String SQL_Syntax =  "";
	String table_name = "";
	String par_mandatory = "";
	String Para_Database = "";
	String Set_Filter = "";
	ArrayList arDepend = new ArrayList();
	String Defualt1 = "";
	String Defualt2 = "";
	String Where_condition = "";
	String Change_def = "";
	
	
	/**
	 * Built as "Param1_"/"Param2_" + parameter id + "¥" + section id + "¥" + list id.
	 */
	String txtParam1 = "";  
	String txtParam2 = "";	
	String ColumnName = "";
	String FinalColumnName = "";
	/**
	 * Column name written into each stored entry: the second name when Set_Filter is "1",
	 * otherwise the first.
	 */
	String sColNameForValue = "";

	String Req_Display = "";
	
	/**
	 * Operator list chosen for ordinary parameters; arSyntaxEx replaces it when Para_Range is "1".
	 */
	String[] arSyntax =  {"=",">","<",">=","<=","<>","IN","LIKE"};
	String[] arSyntaxEx = {"EXCLUDE","INCLUDE"};
	ArrayList arSyntaxFinal = null;
	
	
	public ReportSQLParameters(){
		
	}

	
	
		/**
		 * Returns [global entries, section/list entries], where each entry is a "¤"-separated
		 * string built from one record that has a default value.
		 */
		public ArrayList getReportSQLParameters(int iRepId,String sRole){
		this.iRepId = iRepId;
		this.sRepId = ""+iRepId;
		this.sRole = sRole;
		
		
		ArrayList arFinalParaValues = new ArrayList();
		ArrayList paraValues = new ArrayList();
		String store_parameter = "";
		ReportParameters rp = new ReportParameters();
		Vector vtSectionDetails = new Vector(); 
		Vector vtListDetails = new Vector();
		// Section ids come back in pairs; the section loop below reads only even indices.
		vtSectionDetails = rp.getSectionID(iRepId);
		//Getting Parameter dependency info
		ArrayList arPrDepend = rp.getParameterDependecyInfo();
		
		//Parameter Rights Info
		ArrayList arParameterRight = rp.getParametersInfo(sRepId, sRole);
		
		//Getting Global Parameter info
		ArrayList arParameterInfo = rp.getGlobalParametersInfo(sRepId, arPrDepend, arParameterRight);		
		
		String CheckCondition = "";
		// Flat list of global records, 21 entries per record, read with a stride of 21.
		ArrayList arGlobalParameters = (ArrayList)arParameterInfo.get(0);
		// Per-list records, keyed like "2~3" for section 2, list 3, each value being another flat
		// 21-wide list.
		Hashtable htParameters = (Hashtable)arParameterInfo.get(1);
		
		//************Writing Global parameters
		int i =0;
		int n = 0;
		int y = 0;
		int z = 1;
		
		int len = 0;
		int iGLen = 0;
		
		int sec_id = 0;
		int list_id = 0;
		
		int x = 0;
		// The record reads sit outside the try below, so a trailing record shorter than 21 entries
		// throws IndexOutOfBoundsException out of the method.
		while(n < arGlobalParameters.size()){
			Sec_id = (String)arGlobalParameters.get(n);
			List_id = (String)arGlobalParameters.get(n+1);
			Para_Id = (String)arGlobalParameters.get(n+2);
			Para_Type = (String)arGlobalParameters.get(n+3);
			Para_Range = (String)arGlobalParameters.get(n+4);
			Para_Name_First = (String)arGlobalParameters.get(n+5);
			Para_Name_Second = (String)arGlobalParameters.get(n+6);
			Para_Display_Name_First = (String)arGlobalParameters.get(n+7);
			para_Display_name_second = (String)arGlobalParameters.get(n+8);
			SQL_Syntax = (String)arGlobalParameters.get(n+9);
			table_name = (String)arGlobalParameters.get(n+10);
			par_mandatory = (String)arGlobalParameters.get(n+11);
			Para_Database = (String)arGlobalParameters.get(n+12);
			Set_Filter = (String)arGlobalParameters.get(n+13);
			arDepend = (ArrayList)arGlobalParameters.get(n+14);
			Defualt1 = (String)arGlobalParameters.get(n+15);
			Defualt2 = (String)arGlobalParameters.get(n+16);
			Where_condition = (String)arGlobalParameters.get(n+17);
			Change_def = (String)arGlobalParameters.get(n+18);
			// The display flag comes from slot 20 and is appended last to each stored entry.
			Req_Display = (String)arGlobalParameters.get(n+20);

			
								
			if(Set_Filter.trim().equals("1")){
				sColNameForValue = Para_Name_Second;
			}
			else{
				sColNameForValue = Para_Name_First;
			}
			
			String parDepend = "";
			if(arDepend.size() != 0){
				String sParUnq = "";
				String tableName = "";
				String joinTable = "";
				
				// Dependencies are triples (parameter id, join table, third value). Each becomes
				// id¤SAMETBL¤join¤value when the join table is null or the text "null", otherwise
				// id¤table¤join¤value; the parts are joined with "§".
				for(int par = 0; par < arDepend.size();par+=3){
					sParUnq = (String)arDepend.get(par);
					joinTable = (String)arDepend.get(par+1);
					
					
					if(joinTable == null || joinTable.trim().equals("null")){
						if(parDepend.trim().equals("")){
							parDepend = sParUnq+"¤SAMETBL¤"+arDepend.get(par+1)+"¤"+arDepend.get(par+2);
						}
						else{
							parDepend = parDepend + "§"+sParUnq+"¤SAMETBL¤"+arDepend.get(par+1)+"¤"+arDepend.get(par+2);
						}
					}
					
					else{
						if(parDepend.trim().equals("")){
							parDepend = sParUnq+"¤table¤"+arDepend.get(par+1)+"¤"+arDepend.get(par+2);
						}
						else{
							parDepend = parDepend + "§"+sParUnq+"¤table¤"+arDepend.get(par+1)+"¤"+arDepend.get(par+2);
						}
					}					
				}
			}
			
			// Null defaults become "" so the trim() checks below cannot throw.
			if(Defualt1 == null){
				Defualt1 = "";
			}
			if(Defualt2 == null){
				Defualt2 = "";
			}
			
			// For example, parameter "5" in section "2", list "3" gives "Param1_5¥2¥3".
			txtParam1 = "Param1_"+Para_Id+"¥"+Sec_id+"¥"+List_id;
			txtParam2 = "Param2_"+Para_Id+"¥"+Sec_id+"¥"+List_id;
			
			// Keeps the text after the first dot, so "T.AMT" gives "AMT"; with no dot indexOf is
			// -1 and the whole name is kept.
			FinalColumnName = Para_Name_First.substring(Para_Name_First.indexOf(".")+1, Para_Name_First.length());
			
			
			
			// Each mandatory parameter appends ",<txtParam1>:<column>".
			if(par_mandatory.trim().equals("1")){
				CheckCondition = CheckCondition + "," + txtParam1 + ":" + FinalColumnName; 
			}
			
			if(Para_Range.trim().equals("1")){
				arSyntaxFinal = new ArrayList(Arrays.asList(arSyntaxEx));
			}
			else{
				arSyntaxFinal = new ArrayList(Arrays.asList(arSyntax));
			}
			try{
				
				// An entry is stored only when the first default is neither blank nor the text
				// "null". Example: "2_3¤5¤N¤AMT¤>=¤100§200¤1", with the second default added after
				// "§" only when it too is set.
				if(!Defualt1.trim().equals("null") && !Defualt1.trim().equals("")){
					
					store_parameter = ""+Sec_id+"_"+List_id+"¤"+Para_Id+"¤"+Para_Type+"¤"+sColNameForValue+"¤"+SQL_Syntax ;

					if(!Defualt1.trim().equals("null") && !Defualt1.trim().equals("")){
						store_parameter = store_parameter + "¤"+ Defualt1.trim();
					}
					if(!Defualt2.trim().equals("null") && !Defualt2.trim().equals("")){
						store_parameter = store_parameter + "§"+ Defualt2.trim();
					}
					
					store_parameter = store_parameter + "¤"+ Req_Display;
					
					// Entries are appended in row order.
					paraValues.add(store_parameter);

				}
			}catch(IndexOutOfBoundsException e){
				System.out.println("exception:"+e);
			}
			

			// Moves to the next 21-entry record.
			n = n + 21;
			z = z + 1;
			
		}//while
		// The global list is added even when empty, so the result always has two elements.
		arFinalParaValues.add(paraValues);
		
		//****************************Global Parameters Over****************************
		//Section and list parameters
		
		paraValues = new ArrayList();
		store_parameter = "";
		i =0;
		n = 0;
		y = 0;
		z = 1;
		
		len = 0;
		iGLen = 0;
		
		sec_id = 0;
		list_id = 0;
		
		x = 0;
		
		// Section ids are taken from even indices; each section's list ids are fetched and also
		// read at even indices.
		while(i < vtSectionDetails.size()){
			sec_id = Integer.parseInt((String)vtSectionDetails.elementAt(i));
			vtListDetails.clear();
			vtListDetails = rp.getListID(iRepId, sec_id);
			
			int iLen = 0;
			for(x = 0; x < vtListDetails.size(); x+=2 ){
				 list_id = Integer.parseInt(
						(String)vtListDetails.elementAt(x));
				 // Lists with no parameter records give null here and are skipped.
				 ArrayList arParameters = (ArrayList)htParameters.get(sec_id+"~"+list_id);

				if(arParameters != null){
					n = 0;
					len = 0;
					z = 1;
					while(n < arParameters.size()){
					
					
					Sec_id = (String)arParameters.get(n);
					List_id = (String)arParameters.get(n+1);
					Para_Id = (String)arParameters.get(n+2);
					Para_Type = (String)arParameters.get(n+3);
					Para_Range = (String)arParameters.get(n+4);
					Para_Name_First = (String)arParameters.get(n+5);
					Para_Name_Second = (String)arParameters.get(n+6);
					Para_Display_Name_First = (String)arParameters.get(n+7);
					para_Display_name_second = (String)arParameters.get(n+8);
					SQL_Syntax = (String)arParameters.get(n+9);
					table_name = (String)arParameters.get(n+10);
					par_mandatory = (String)arParameters.get(n+11);
					Para_Database = (String)arParameters.get(n+12);
					Set_Filter = (String)arParameters.get(n+13);
					arDepend = (ArrayList)arParameters.get(n+14);
					Defualt1 = (String)arParameters.get(n+15);
					Defualt2 = (String)arParameters.get(n+16);
					Where_condition = (String)arParameters.get(n+17);
					Change_def = (String)arParameters.get(n+18);
					
					Req_Display = (String)arParameters.get(n+20);
					
	
										
					if(Set_Filter.trim().equals("1")){
						sColNameForValue = Para_Name_Second;
					}
					else{
						sColNameForValue = Para_Name_First;
					}
					
					String parDepend = "";
					if(arDepend.size() != 0){
						String sParUnq = "";
						String tableName = "";
						String joinTable = "";
						
						for(int par = 0; par < arDepend.size();par+=3){
							sParUnq = (String)arDepend.get(par);
							joinTable = (String)arDepend.get(par+1);
							
							if(joinTable == null || joinTable.trim().equals("null")){
								if(parDepend.trim().equals("")){
									parDepend = sParUnq+"¤SAMETBL¤"+arDepend.get(par+1)+"¤"+arDepend.get(par+2);
								}
								else{
									parDepend = parDepend + "§"+sParUnq+"¤SAMETBL¤"+arDepend.get(par+1)+"¤"+arDepend.get(par+2);
								}
							}							
							else{
								// Finds the first occurrence of the dependency id anywhere in this
								// list's flat records and takes the entry 9 positions before it.
								// For example, a match at index 30 reads index 21. A match below
								// index 9 throws, and an id that is not found adds no part.
								int ind = arParameters.indexOf(sParUnq);
								if (ind != -1) {
									tableName = (String) arParameters.get(ind-9);								
	
									if (parDepend.trim().equals("")) {
										parDepend = sParUnq + "¤"+tableName+"¤"
												+ arDepend.get(par + 1)
												+ "¤"
												+ arDepend.get(par + 2);
									} else {
										parDepend = parDepend + "§" + sParUnq
												+ "¤"+tableName+"¤"
												+ arDepend.get(par + 1)
												+ "¤"
												+ arDepend.get(par + 2);
									}
								}
							}
						}
					}
					
					if(Defualt1 == null){
						Defualt1 = "";
					}
					if(Defualt2 == null){
						Defualt2 = "";
					}
					
					txtParam1 = "Param1_"+Para_Id+"¥"+Sec_id+"¥"+List_id;
					txtParam2 = "Param2_"+Para_Id+"¥"+Sec_id+"¥"+List_id;
					
					FinalColumnName = Para_Name_First.substring(Para_Name_First.indexOf(".")+1, Para_Name_First.length());
					
					if(Para_Range.trim().equals("1")){
						arSyntaxFinal = new ArrayList(Arrays.asList(arSyntaxEx));
					}
					else{
						arSyntaxFinal = new ArrayList(Arrays.asList(arSyntax));
					}

					if(par_mandatory.trim().equals("1")){
						CheckCondition = CheckCondition + "," + txtParam1 + ":" + FinalColumnName; 
					}
					
					store_parameter = Para_Id+"§"+sec_id+"§"+list_id+"§"+Para_Type+"§"+Para_Name_First+"§"+SQL_Syntax ;
					
					
					
					try{
					
						if(!Defualt1.trim().equals("null") && !Defualt1.trim().equals("")){
							// Uses the record's own section and list strings, not the loop's
							// parsed ints.
							store_parameter = ""+Sec_id+"_"+List_id+"¤"+Para_Id+"¤"+Para_Type+"¤"+sColNameForValue+"¤"+SQL_Syntax ;
					
							if(!Defualt1.trim().equals("null") && !Defualt1.trim().equals("")){
								store_parameter = store_parameter + "¤"+ Defualt1.trim();
							}
							if(!Defualt2.trim().equals("null") && !Defualt2.trim().equals("")){
								store_parameter = store_parameter + "§"+ Defualt2.trim();
							}
							
							store_parameter = store_parameter + "¤"+ Req_Display;
							
							// Entries are appended in section, list and row order.
							paraValues.add(store_parameter);

						}
					}catch(IndexOutOfBoundsException e){
						System.out.println("exception:"+e);
					}
					
					n = n + 21;
					z = z + 1;
				}
					
				}
				
	
			}//list
			
			// Advances past the pair for this section.
			i = i + 2;	
			
			y = y+1;
		}//section
		
		// Section and list entries become element 1.
		arFinalParaValues.add(paraValues);
		
		
		System.out.println(" Returning values ? "+arFinalParaValues);
		return arFinalParaValues;
	}// end of getReportSQLParameters()
	
	/**
	 * Escapes comparison operators as markup entities, so "<=" becomes "&lt;=". Any other input is
	 * returned untouched, untrimmed. A null argument throws from trim().
	 */
	public String replaceVal(String s){
		String strBuf = "";
		
		if (s.trim().equals("<")) {
			strBuf = "&lt;";
		} else if (s.trim().equals(">")) {
			strBuf = "&gt;";
		} else if (s.trim().equals("<=")) {
			strBuf = "&lt;=";
		} else if (s.trim().equals(">=")) {
			strBuf = "&gt;=";
		} else if (s.trim().equals("<>")) {
			strBuf = "&lt;&gt;";
		} else {
			strBuf = s;
		}		
		
		return strBuf;
	}
	
	/**
	 * Runs the lookup for report 22 and role "01"; the result is only printed by the method
	 * itself.
	 */
	public static void main(String args[]){
		ReportSQLParameters rpSqlP = new ReportSQLParameters();
		rpSqlP.getReportSQLParameters(22,"01");
	}

}// end
