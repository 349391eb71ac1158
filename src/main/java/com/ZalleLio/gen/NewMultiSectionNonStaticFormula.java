/*
 * Fills computed cells into a multi-section report held as flat lists. Formula cells are resolved
 * by putting looked-up field values into the formula text and passing it to
 * formula.getFinalFieldValue. Total cells are filled with per-page and overall sums, built the
 * same way as '+'-joined strings. Cells are addressed by generated names of the form
 * M<sec>_<list>S<row>_<col>N<repeat>, looked up in arReportList, which alternates a secId_listId
 * key with a list of alternating field names and values.
 * getUpdatedVectorAfterCalculatingGrossTotal drives getPageWiseGrossTotal and getGrossTotal, and
 * every result is written in place into arData, which is also returned.
 */
package com.ZalleLio.gen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

public class NewMultiSectionNonStaticFormula{

	private ArrayList arReportAttributes = new ArrayList();

	private ArrayList arReportData = new ArrayList();
	/**
	 * Shared evaluator: each sum or formula string built in this class is turned into its result
	 * string by its getFinalFieldValue.
	 */
	private Formula formula = new Formula();
      private String sTempColumnId = "";
      private String tempRepeatingId = "";
      private String tempFieldName = "";
	/**
	 * Used only to request garbage collection when a loop counter equals exactly 15000.
	 */
	private Runtime rt =Runtime.getRuntime();
  /**
   * Recomputes formula cells in arData, read in records of seven entries: name at offset 0, value
   * at 1, formula at 3. Only names containing 'N' whose formula is non-blank and has no 'SUM' are
   * touched, and their value entry is replaced by the evaluated result. An exception stops the
   * walk and is printed, and arData is returned with the records done so far already updated.
   * arColInfo, vtRepeating, secId, listId and Row_Per_Page are not read.
   */
  public ArrayList getUpdatedVectorForNonStaticColumns(
                                              ArrayList arColInfo
                                              ,ArrayList arData
                                              ,ArrayList arReportList
                                              ,Vector vtRepeating
                                              ,int secId
                                              ,int listId
                                              ,Vector vtgetTotalStatus
                                              ,int Row_Per_Page

                                               )
  {
     String fieldName = null;
     String sFormula = null;
        // These reads sit before the try, so vtgetTotalStatus must hold Boolean values at
        // positions 0 and 1, or the exception reaches the caller.
        boolean breportTotal = ((Boolean)vtgetTotalStatus.elementAt(0)).booleanValue();
        boolean bgrossTotal = ((Boolean)vtgetTotalStatus.elementAt(1)).booleanValue();
        String ArrayValue = "";
           int tempctr=0;

      try{
         for(int i=0;i<arData.size();i = i +7){
            if(tempctr == 15000){
              rt.gc();
            }
           fieldName = (String)arData.get(i);
           sFormula = (String)arData.get(i+3);
         /*
          * 1. check whether the field is numeric field
          * 2. check whether the field has non-static formula
          */

           if(fieldName.indexOf("N")!=-1 && !sFormula.trim().equals("") && (sFormula.indexOf("SUM")==-1)){
              /*
               * non-static Column
               */
                String sOrginalFormula = "";
                Vector vtArray = new Vector();
                Vector vtOperator = new Vector();
                String s1 = "";
                String s2 = "";
                int intailVal = 0;

               // Splits the formula at +, -, * and /. The operator is tested at k+1, so a sign in
               // the first position stays part of the first operand. 'M1_1S2_3N*2-M1_1S4_3N' gives
               // operands [M1_1S2_3N, 2, M1_1S4_3N] and operators [*, -].
               for(int k=0;k<sFormula.length()-1;k++){
                   s1 = sFormula.charAt(k + 1)+"";

                   if (s1.equals("+") || s1.equals("-") || s1.equals("*") || s1.equals("/")) {
                   s2 = new String(sFormula.substring(intailVal,k+1));
                   vtArray.addElement(s2);
                   vtOperator.addElement(s1);
                   intailVal = k+2;
                    }
               }
                    // The text after the last operator becomes the final operand, paired with an
                    // empty operator so both vectors keep the same length.
                    s2 = sFormula.substring(intailVal,sFormula.length());

           vtArray.addElement(s2);
               vtOperator.addElement("");
               /*
                * Replacing each non-static operand with its field value
                */
              for(int k1=0;k1<vtArray.size();k1++){
                  ArrayValue = (String)vtArray.elementAt(k1);
                  // Integer literals are copied as written; anything else, including decimals such
                  // as 1.5, is treated as a field name.
                  boolean check = checkNumber(ArrayValue);

                  if(check){
                     if(k1 == vtArray.size()){
                      sOrginalFormula = sOrginalFormula + ArrayValue;
                     }
                     else{
                     sOrginalFormula = sOrginalFormula + ArrayValue +(String)vtOperator.elementAt(k1) ;
                     }
                  }
                  else{
                  // The list key is the text between the first M and the first S, so 'M1_1S2_3N'
                  // gives '1_1'; when S does not come after M the key is ''.
                  String sListInfo = ArrayValue.indexOf("S") > ArrayValue.indexOf("M") ? ArrayValue.substring(ArrayValue.indexOf("M")+1,ArrayValue.indexOf("S")) : "";
                     // arReportList alternates keys and their data lists, so the data list sits at
                     // index+1. An operand whose key or name is not found adds nothing to the
                     // rebuilt formula, not even its operator.
                     int index = arReportList.indexOf(sListInfo);
                     if(index != -1){
                       ArrayList arTempReportData = (ArrayList)arReportList.get(index+1);
                       int ctrData = arTempReportData.indexOf(ArrayValue.trim());
                       if(ctrData != -1){
                          if( arTempReportData.get(ctrData+1) instanceof Double ){
                             Double FieldValue = (Double)arTempReportData.get(ctrData+1);

                            double d1 = FieldValue.doubleValue();
                            if(k1 == vtArray.size()){
                                 sOrginalFormula = sOrginalFormula + FieldValue.toString();
                              }
                              else{
                               String  FieldValue1 = "";

                                 // Negative values are wrapped in parentheses so that, for
                                 // example, 5 minus -2 is written 5-(-2) rather than 5--2.
                                 if(d1 < 0){
                                      FieldValue1 = "("+String.valueOf(FieldValue)+")";

                                  }
                                else{
                                 FieldValue1 = String.valueOf(FieldValue);
                                  }
                                  sOrginalFormula = sOrginalFormula + FieldValue1.toString()+(String)vtOperator.elementAt(k1) ;
                            }
                         }
                         else if( arTempReportData.get(ctrData+1) instanceof String ){

                         String sFieldValue = (String)arTempReportData.get(ctrData+1);
                           if(k1 == vtArray.size()){
                              sOrginalFormula = sOrginalFormula + sFieldValue;
                           }
                           else{
                             // Blank, '-', null and 'null' text count as 0. Any other text that
                             // Double cannot parse throws, which ends the whole walk through
                             // arData.
                             if(sFieldValue == null || sFieldValue.trim().equals("null") || sFieldValue.trim().equals("") || sFieldValue.trim().equals("-")){
                                 sFieldValue="0";

                              }
                              String  FieldValue1 = "";
                              Double dFieldValue = new Double(sFieldValue);

                            if(dFieldValue.doubleValue() < 0){
                                FieldValue1 = "("+ sFieldValue + ")";

                              }
                              else{
                              FieldValue1 = sFieldValue;
                              }

                              sOrginalFormula = sOrginalFormula + FieldValue1+(String)vtOperator.elementAt(k1) ;
                           }
                       }

                    }

                 }



                  }


              }
              String LastValue = "";
              if(sOrginalFormula != null && !sOrginalFormula.trim().equals("null") && !sOrginalFormula.trim().equals("")){
                 LastValue = formula.getFinalFieldValue(sOrginalFormula);
                  // When the formula divides, the result is rounded half-up to two decimals by
                  // dividing by 1 at scale 2. For example, 3.14159 becomes 3.14 and 2.005 becomes
                  // 2.01.
                  if(vtOperator.contains("/")){
                    BigDecimal iFValue;
                    BigDecimal bRFactor = null;


                     iFValue = new BigDecimal(LastValue);
                      bRFactor  = new BigDecimal("1");
                      iFValue = iFValue.divide(bRFactor,2,BigDecimal.ROUND_HALF_UP);
                      LastValue = iFValue.toString();


                     }
                   }

                // An empty or 'null' result is stored as '0', so a processed record's value entry
                // is not left blank.
                if(LastValue == null || LastValue.trim().equals("null") || LastValue.trim().equals("")){
                   LastValue="0";
                   }
                 arData.set(i+1,LastValue);

           }
      }



       }
      catch(Exception e){
        System.out.println("Exception thrown by getUpdatedVectorForNonStaticColumns"+e);
      }
    return arData;



  }


   /*
    * Fills the page-wise totals and the gross total of each column into the report data
    */
   public ArrayList getUpdatedVectorAfterCalculatingGrossTotal(
                                                                  ArrayList arRounding
                                                                 ,ArrayList arColInfo
                                                                ,ArrayList arData
                                                                ,ArrayList arReportList
                                                                ,Vector vtRepeating
                                                                ,int secId
                                                                ,int listId
                                                                ,int No_Row_Per_Page
                                                                )
   {
        int Gross_req = 0;
        String Page_Level_Tot_Req = "";
        String columnName="";
        boolean pageTotal = false;
        int tempctr=0;
        try{
       for(int j = 0; j < arColInfo.size(); j = j + NewReportProperties.NUM_MS_FIELD_INFO) {
          if(tempctr == 15000){
              rt.gc();
            }

              Gross_req = ((Integer)arColInfo.get(j + NewReportProperties.GRAND_TOTAL_REQ)).intValue();

              Page_Level_Tot_Req = (String)arColInfo.get(j + NewReportProperties.PAGE_TOTAL_REQ);

              int req_display = ((Integer)arColInfo.get(j + NewReportProperties.DISPLAY_REQ)).intValue();

            columnName = (String)arColInfo.get(j+NewReportProperties.RETURN_VALUE_NAME);

             pageTotal = false;
             if(Page_Level_Tot_Req.trim().equals("1")){
                 // pageTotal is set for each column, so only a column that asks for page totals
                 // has page-total rows in its row numbers.
                 pageTotal = true;

           }
            // vtRepeating alternates a repeating value with its list of rows, hence the step of 2.
            for(int i=0;i<vtRepeating.size();i = i + 2){
               if(tempctr == 15000){
                 rt.gc();
               }

                  String sRepeatingValue = (String)vtRepeating.elementAt(i);
                  ArrayList arRowIndex = (ArrayList)vtRepeating.elementAt(i+1);
                  int iRowCount = arRowIndex.size();
                   String sTotRecords = new Integer(iRowCount).toString();
                   String sRows = new Integer(No_Row_Per_Page).toString();
                   BigDecimal totRecords = new BigDecimal(sTotRecords);
                  BigDecimal rowsPerPage = new BigDecimal(sRows);
                   // The page count is rows divided by rows per page, rounded up, so 23 rows at 10
                   // per page give 3 pages. A zero No_Row_Per_Page throws ArithmeticException
                   // here, which ends the method through the catch.
                   totRecords = totRecords.divide(rowsPerPage,0, BigDecimal.ROUND_UP);
                  String Pages = totRecords.toString();
                  int iPages = new Integer(Pages).intValue();

                  // The gross-total row follows every data row and, when page totals are shown,
                  // one total row per page. So 23 rows and 3 pages give row 27 with page totals
                  // and row 24 without.
                  int RowNo = iRowCount+1;
                  String sFieldValue = "";
                  if(pageTotal){
                     RowNo = RowNo + iPages;
                  }

                  if(Page_Level_Tot_Req.trim().equals("1")){
                     Vector vtNew = new Vector();
                       // Returns alternating field names and page sums; each name that is present
                       // in arData gets its sum written there.
                       vtNew = getPageWiseGrossTotal(secId, listId, iRowCount, req_display, arReportList, No_Row_Per_Page,iPages, sRepeatingValue);
                        for(int fIndex=0; fIndex < vtNew.size();fIndex = fIndex +2){
                            String sFieldName = (String) vtNew.elementAt(fIndex);
                            String val = (String)vtNew.elementAt(fIndex+1);
                            int index = arReportList.indexOf(sFieldName);
                            // The SUM text stored at offset 3 also makes
                            // getUpdatedVectorForNonStaticColumns pass over these cells, since it
                            // skips formulas containing SUM.
                            String FormulaForColumn = "SUM("+secId+"_"+listId+"COLM_"+columnName+")";
                             int ColumnIndexData = arData.indexOf(sFieldName);
                             if(ColumnIndexData != -1){
                                arData.set(ColumnIndexData + 1 ,val);
                                arData.set(ColumnIndexData + 3 ,FormulaForColumn);
                            }

                         }

                 }


                     if(Gross_req == 1){

                        String sFieldName ="M" + secId +"_" + listId + "S"+RowNo+"_" + req_display + "N" + sRepeatingValue;
                        sFieldValue= getGrossTotal(arReportList, iRowCount, req_display, secId,listId,sRepeatingValue, No_Row_Per_Page, pageTotal,iPages );

                        String FormulaForColumn = "SUM("+secId+"_"+listId+"COLM_"+columnName+")";

                        int ColumnIndexData = arData.indexOf(sFieldName);
                        if(ColumnIndexData != -1){

                             arData.set(ColumnIndexData + 1 ,sFieldValue);
                              arData.set(ColumnIndexData + 3 ,FormulaForColumn);

                          }

                   }

                  // Counts groups across all columns; garbage collection is requested only on the
                  // pass where this counter equals 15000.
                  tempctr++;
             }


        }
        }
        catch(Exception e){
          System.out.println("Exception thrown by getUpdatedVectorAterGrossTotal ==" +e);
        }

       return arData;
   }


   /**
    * Sums one column's data cells for one repeating group by joining their values into a string
    * such as '0+12.5+3+0' and evaluating it with formula. Without page totals it reads rows 1 to
    * rowCount. With them it walks rows 1 to rowCount + iPages and skips the page-total rows, so
    * subtotals are not counted twice. Missing cells add nothing; blank, '-' and values that are
    * neither Double nor String count as 0. Exceptions are not caught here and reach the caller.
    */
   public  String getGrossTotal(ArrayList arReportList, int rowCount, int req_display, int secId, int listId, String sRepeatingValue, int No_Row_Per_Page, boolean pageTotal, int iPages){
          String val1 = "0";
          String val = "0";
          int tempctr=0;
          if(!pageTotal){
               for(int i=1;i<=rowCount;i++){
                   if(tempctr == 15000){
                     rt.gc();
                   }
                 String FieldName ="M" + secId +"_" + listId + "S"+i+"_" + req_display + "N" + sRepeatingValue;
                  // The secId_listId key must be present in arReportList; it is looked up again on
                  // every row.
                  int index1 = arReportList.indexOf(secId+"_"+listId);
                  ArrayList arReportListTemp = (ArrayList)arReportList.get(index1+1);
                  int index = arReportListTemp.indexOf(FieldName);
                  if(index != -1){
                    if(arReportListTemp.get(index+1) instanceof Double){
                      Double FieldValue = (Double)arReportListTemp.get(index+1);
                      val = FieldValue.toString();
                    }
                    else if(arReportListTemp.get(index+1) instanceof String){
                     String FieldValue = (String)arReportListTemp.get(index+1);
                      val = (FieldValue.trim().equals("") || FieldValue.trim().equals("-")) ? "0" : FieldValue;

                    }
                    else{
                      val = "0";
                    }
                     val1 = val1 + "+" + val;
                  }
                  tempctr++;

                }
          }
          else{
                // Page-total rows come after each full page: the first at No_Row_Per_Page + 1 (or
                // rowCount + 1 for a single page), then every No_Row_Per_Page + 1 rows, and the
                // last after only the leftover rows. For 23 rows at 10 per page (3 pages,
                // remainder 3), they are rows 11, 22 and 26.
                int modValue = rowCount%No_Row_Per_Page;
                int prevVal = 0;
                if (rowCount > No_Row_Per_Page) {
                  prevVal = prevVal + No_Row_Per_Page + 1;
                }
                else {
                  prevVal = prevVal + rowCount + 1;
                }

                int rowIndex1 = 0;
                int pageNo = 1;

                for (int i = 1; i <= rowCount + iPages; i++) {
                  if (i == prevVal) {
                    pageNo++;
                    // On stepping onto the last page, the next page-total position depends on the
                    // remainder; a remainder of 0 means the last page is full.
                    if (pageNo == iPages) {
                      if (modValue != 0) {
                        prevVal = prevVal + modValue + 1;
                      }
                      else {
                        prevVal = prevVal + No_Row_Per_Page + 1;
                      }
                    }
                    else {
                      prevVal = prevVal + No_Row_Per_Page + 1;
                    }

                  }
                  else {
                    String FieldName ="M" + secId +"_" + listId + "S"+i+"_" + req_display + "N" + sRepeatingValue;
                  int index1 = arReportList.indexOf(secId+"_"+listId);
                  ArrayList arReportListTemp = (ArrayList)arReportList.get(index1+1);
                  int index = arReportListTemp.indexOf(FieldName);
                  if(index != -1){
                    if(arReportListTemp.get(index+1) instanceof Double){
                      Double FieldValue = (Double)arReportListTemp.get(index+1);
                      val = FieldValue.toString();
                    }
                    else if(arReportListTemp.get(index+1) instanceof String){
                      val = (String)arReportListTemp.get(index+1);
                      if(val.trim().equals("") || val.trim().equals("-")) val = "0";
                    }
                    else{
                      val = "0";
                    }
                     val1 = val1 + "+" + val;
                  }
                  }

                }
          }

          return formula.getFinalFieldValue(val1);
   }


/*
 * Calculates the gross total for each page;
 * returns a vector of field name and field value pairs
 */
  public Vector getPageWiseGrossTotal(int secId, int listId, int rowCount, int req_display, ArrayList arReportList, int No_Row_Per_Page, int iPages, String sRepeatingValue)  {
          Vector vtFinalData = new Vector();
          boolean page_total = false;
          int tempRowCount = rowCount;
           int tempctr=0;
           // This is computed before the try, so a zero No_Row_Per_Page throws ArithmeticException
           // to the caller.
           int modValue = rowCount%No_Row_Per_Page;
          int prevVal = 0;
           if(rowCount > No_Row_Per_Page){
            prevVal = prevVal+No_Row_Per_Page+1;
            }
          else{
           prevVal = prevVal+rowCount+1;
          }

          int rowIndex1 = 0;
          int pageNo = 1;
          String tempValue = "";
         String finalValue = "0";
         String val1 = "0";
         String val ="0";
      try{
          for(int i=1;i<=rowCount+iPages;i++){
              if(tempctr == 15000){
                rt.gc();
              }
            String FieldName ="M" + secId +"_" + listId + "S"+i+"_" + req_display + "N" + sRepeatingValue;

            if(i == prevVal){
                   pageNo = pageNo+1;
                  if(pageNo == iPages){
                    if(modValue!=0){
                      prevVal = prevVal+modValue+1;
                      }
                      else{
                      prevVal = prevVal+No_Row_Per_Page+1;
                      }
                    }
                  else{
                    prevVal = prevVal+No_Row_Per_Page + 1;
                  }

            // finalValue was evaluated at the end of the previous pass, so it holds only this
            // page's data rows and not the total row itself.
            vtFinalData.addElement(FieldName);
            vtFinalData.addElement(finalValue);
            val1 = "0";
          }
            else{
                int index1 = arReportList.indexOf(secId+"_"+listId);
                ArrayList arReportListTemp = (ArrayList)arReportList.get(index1+1);
                int index = arReportListTemp.indexOf(FieldName);
                if(index != -1){
                  if(arReportListTemp.get(index+1) instanceof Double){
                    Double FieldValue = (Double)arReportListTemp.get(index+1);
                    val = FieldValue.toString();
                  }
                  else if(arReportListTemp.get(index+1) instanceof String){
                    val = (String)arReportListTemp.get(index+1);
                    if(val.trim().equals("") || val.trim().equals("-")) val = "0";
                  }
                  else{
                    val = "0";
                  }
                   val1 = val1 + "+" + val;
                }
            }
          // It is re-evaluated on every pass so it is ready when the next page-total row comes.
          // With rowCount 0 and iPages 0 the loop never runs and the vector is empty.
          finalValue = formula.getFinalFieldValue(val1);
          tempctr++;
        }

      }
      catch(Exception e){
        System.out.println("Exception thrown by getPageWiseGrossTotal "+e);
      }
      return vtFinalData;
   }





       /**
        * True only for text that Integer.parseInt accepts: '12' and '-3' pass, while '1.5', ' 12'
        * and values beyond int range fail.
        */
       public boolean checkNumber(String Value){

        try{
            int i = Integer.parseInt(Value);
          return true;
        }
        catch(NumberFormatException e){
          return false;
        }

     }





}
