package com.evnelio.taglib;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.avman.RRSupport.GraphValue;
import net.avman.RRSupport.PagedReport;
import net.avman.RRSupport.ReportTotals;
import net.avman.RRSupport.Totals;
import net.avman.RRSupport.avParse;
import net.avman.RRSupport.avProperties;
import net.avman.RRSupport.graphinf;
import net.avman.RRSupport.ifReport;
import net.avman.RRSupport.tagResults;

/**
 * The class to manually execute a report using the Report Runner custom tag libraries.
 * <p>This class is used internally by the Report Runner API.
 *
 */

public class ChartReport extends PagedReport implements ifReport {


  /**
   * Calls the superclass constructor with the same parameters.
   * Used internally by Report Runner - programmers should not directly
   * call this constructor.
   */
  public ChartReport(String[] args, String datasrc, String sRptid) throws JspException {
      super(args,datasrc,sRptid);
  }

  /**
   * Calls the superclass constructor with the same parameters.
   * Used internally by Report Runner - programmers should not directly
   * call this constructor.
   */
  public ChartReport(Properties prop,String datasrc, String sRptid) throws JspException {
      super(prop,datasrc,sRptid);
  }

  /**
   * Calls the superclass constructor with the same parameters.
   * Used internally by Report Runner - programmers should not directly
   * call this constructor.
   */
  public ChartReport(Properties prop,String datasrc, String sRptid, String name) throws JspException {
      super(prop,datasrc,sRptid,name);
  }

  /**
   * Calls the superclass constructor with the same parameters.
   * Used internally by Report Runner - programmers should not directly
   * call this constructor.
   */
  public ChartReport(String[] args, String datasrc, String sRptid, String RptName) throws JspException {
      super(args,datasrc,sRptid,RptName);
  }




  /**
   * The main function that executes a report using a JspWriter to write the output.
   * Used internally by Report Runner - programmers should not directly call this method.
   *
   * @param response optional HttpServletResponse
   * @param pth the path
   * @param out the JspWriter to write report output
   */
  public int start(HttpServletResponse response, String pth, JspWriter out) throws JspException {
     // The cast to Writer selects the Writer overload; without it this call would resolve to this
     // same method and recurse.
     return start(response, pth, (Writer)out);
  }
  /**
   * The main function that executes a report using a Writer to write the output.
   * Used internally by Report Runner - programmers should not directly call this method.
   *
   *
   * @param response optional HttpServletResponse
   * @param pth the path
   * @param out the Writer to write report output
   */

  public int start(HttpServletResponse response, String pth, Writer out) throws JspException {

     // The writer is set before running, so all output of start goes to out.
     setWriter(out);
     return start(response,pth);
  }



  /**
   * The main function that executes a report without a JspWriter.
   * Used internally by Report Runner - programmers should not directly call this method.
   *
   * @param pth the path
   */
  public int start(String pth) throws JspException {
     return start(null,pth);
  }

  /**
   * The main function that executes a report.
   * Used internally by Report Runner - programmers should not directly call this method.
   *
   * @param response optional HttpServletResponse
   * @param pth the path
   */
  public int start(HttpServletResponse response, String pth) throws JspException {
     return super.start(response,pth);
  }

  /**
   * Constructs the SQL query that runs the report without executing it.
   * After this function is called the main query is available in the public variable SqlCommand.
   * The function executeQuery() must be called to retrieve data.
   * Used internally by Report Runner - programmers should not directly call this method.
   *
   * @param env the server environment variables.
   * @exception JspException if query cannnot be constructed
   */

  public void buildQuery(String env) throws JspException {

    super.buildQuery(env);

  }

  /**
   * Executes the query and prints the result set to the output in the required report format.
   * Used internally by Report Runner - programmers should not directly call this method.
   *
   * @return number of records retrieved
   * @exception JspException if query cannnot be constructed
   */

  public long executeQuery() throws JspException {

    // whereHeader gets a single space when it is not to be printed.
    if (PrintWhereHeader)
       setValueArray("whereHeader", whereHeader.toString());
    else
       setValueArray("whereHeader"," ");

    // CurrentPage is zero-based; the published value is one-based.
    setValueArray("CurrentPage",Integer.toString(CurrentPage+1));

    // moreData 1 means an earlier chunk stopped with data left. The open SqlResults is then reused
    // and the start delimiter is not printed again.
    if (moreData != 1) {
       if (isEmbbededQuery)
           //Print start delimiter for the output report
           print(avParse.expandCmd(EmbeddedReportStartDelim,varValues));
       else
           //Print start delimiter for the output report
           print(avParse.expandCmd(ReportStartDelim,varValues));
       //Check if Tables are simply joined with an SQL JOIN
       if (TableJoins.SimpleJoin) {
              // Create new avProperties
              avProperties props = new avProperties(sPath,datasrc+".prop");
              // Call tagResults class with the prepared SQL statement
              SqlResults = new tagResults (props,SqlCommand,0,aInputVar,aInputVal,1);
       } else {
               //Execute the query to retrieve data
               SqlResults = CreateExMultipleSQLs();
               // Replace fields in the Field information array
               adjustFieldInfo();
               // Add range for non key WHERE clause fields
               SqlResults.AddRange(JoinWhere);
       }//not SimpleJoin
     }//moreData==0

     // Styles 3 and 9 get no graph header.
     if (RptStyle != 3  && RptStyle != 9) {
       //create graphs and print graph header
       createGraphsHeader();
     }

     PrintDebug("printing report sql="+SqlCommand);
     //Print print delimiter for output table
     print(TableStartDelim);

     // A positive step caps one chunk at step records past startat: startat 21 and step 20, with
     // endat 0 or 60, give endat 41.
     if (step > 0 && (endat==0 || endat > startat + step)) {
            endat = startat + step;
     }

     // An endat of 0 or below startat means no upper limit, so it is replaced by a value larger
     // than any expected row count.
     if ((endat<startat) || (endat==0))
            endat = 999999999;

     //Print the records
     print_report_table(startat,endat);
     setValueArray("CurrentRow",Integer.toString(currentRow));
     //print table delimiter
     print(TableEndDelim);
     if ((moreData != 1) && (dontPrint == 0)) {
       //print end of line if not printing more data
       if (isEmbbededQuery)
           print(getProp("EmbeddedEndLine",prop));
       else
           print(getProp("EndLine",prop));
     }
     if (moreData != 1) {
       //Print graphs
       createGraphs();
     }

     if (InDrillDown)
        print(CloseButton);

     if (isEmbbededQuery)
           //print end delimiter for output
           print(EmbeddedReportEndDelim);
     else
           //print end delimiter for output
           print(ReportEndDelim);

     // The result set stays open while moreData is 1, so the next chunk can continue reading from
     // it.
     if (moreData != 1) {
        //Close the query result set
        System.out.println("closing database");
        SqlResults.close();
     }
     // Style 9 print streams and style 8 and 14 PDF files are closed here only when the report is
     // not writing to an external stream.
     if (RealRptStyle == 9 && !bUseExternalStream) {
        //Close the print streams
        closePrintStreams();
     } else if ((RealRptStyle == 8 || RealRptStyle == 14) && !bUseExternalStream) {
        //Close PDF Files
        closePdfFiles();
     }
     return currentRow;
  }

	/**
	 * sets the time to stop execution once maxTime has elapsed.
	 * @param maxTime the time to end chunk - in miliseconds.
	 */
 public void setTimeout(double maxTime) {
    this.maxTime = maxTime;
 }

        /**
         * Registers with RepTots every sort level that prints totals, together with its page break
         * flag, and every field whose Totals is 1.
         */
        void setupReportTotalFields(tagResults tr) throws JspException {
                //register the group and total fields with the report totals
                for (int i=0;i<SortCount;i++) {
                     if (aSort[i].printtot==1) {
                         int c = aSort[i].fldNum;
                         RepTots.addReportGroupToList(c,aSort[i].PrintPageBreak);
                     }
                }

                for (int i=0;i<FieldCount;i++) {
                            if (apFieldInfo[i].Totals != 0)  {
                                RepTots.addTotalsFieldToList(apFieldInfo[i].ColmnInfoInx);
                            }
                }
        }
        /**
         * These are the fetch states of the totals pass. IDLE means not started or finished, and
         * FETCH means reading. INTERRUPT means a stop has been requested, and INTERRUPTED means it
         * stopped at a page break with its position kept in ContinueAt.
         */
        public static final int STATE_FETCH=1;
        public static final int STATE_INTERRUPT=2;
        public static final int STATE_INTERRUPTED=3;
        public static final int STATE_IDLE=0;
  public int FetchStatus = STATE_IDLE;
  tagResults custSqlResults = null;

  ReportTotals RepTots=new ReportTotals(this);
  int TotalsId=0;
  int ContinueAt=0;
  /**
   * StartingRecord is the position just before the first row of the current chunk;
   * createPagedGraphs uses it to find the grouping for summary graphs.
   */
  int StartingRecord;
  double[][] LevelBreakTotals = null;
  int[] GroupRecCount = null;
  /**
   * Reads records from the current position, feeding each to RepTots and to the non-summary
   * graphs. It stops after the second page break, leaving FetchStatus INTERRUPTED for
   * continueReportTotals to resume. Reaching the end instead processes EOF and leaves the state
   * IDLE.
   */
  public void setupReportTotals(tagResults SqlResults) throws JspException {
                FetchStatus = STATE_FETCH;
                SqlResults.setFieldInfo(apFieldInfo);
                setupReportTotalFields(SqlResults);
                RepTots.setLinesPerPage(iLinesPerPage);
                RepTots.setupInputString(varValues.getProperty("Input","rptid="+rptid));
                System.out.println("Sarting loop, startat="+startat+",endat="+endat+";linesperpage="+iLinesPerPage);
                int BreakLevel=0;
                int pg=0;
                while (SqlResults.next(true, true))
                {
                        // ContinueAt counts every record read by the totals pass and is where
                        // continueReportTotals repositions the record set.
                        ContinueAt++;
                        if ((BreakLevel = RepTots.ProcessData(SqlResults))>0) {
                                //level break at BreakLevel
                                RepTots.ClearGroupTotals(SqlResults);
                                RepTots.setLevelKeys(SqlResults);
                        }
                        for (int i=0;i<GraphCount;i++) {
                           if (aGraph[i].SumValueFld != 1) {
                            //if summary graph - update only at final printing
                            aGraph[i].update(SqlResults);
                            addGraphValue(i,-1);
                           }
                        }
                        if(RepTots.ReaderAtPageBreak) {
                                pg++;
                                System.out.println("Got level break at record#"+ContinueAt);
                                // Two page breaks mean the totals for at least the whole first
                                // page are known.
                                if(pg>=2) {
	                                RepTots.setAtFirstBreak(true);
	                                RepTots.saveTotals();
	                                //we got enough for first page and further
	                                //set environment to resume from next record
	                                SqlResults.repositionRecordSet();
	                                FetchStatus = STATE_INTERRUPTED;
	                                RepTots.setReportState(FetchStatus);
	                                return;
                                }
                        }
                }
                //we have gone through the whole recordset now
                PrintDebug("Ending loop, startat="+startat+",endat="+endat+";linesperpage="+iLinesPerPage);

                RepTots.setAtFirstBreak(false);
                RepTots.ProcessEOF();
                // The record set is repositioned for the printing pass that reads it again.
                SqlResults.repositionRecordSet();
		FetchStatus = STATE_IDLE;
                RepTots.setReportState(FetchStatus);
  }
  public void interruptReport() {

  }
  /**
   * Resumes the totals pass at ContinueAt and does nothing once the pass is IDLE. A stop request
   * is honoured only at a page break, so saved totals always end on a page boundary.
   */
  public void continueReportTotals() throws JspException {
    if (FetchStatus ==  STATE_IDLE) {
    	/* we have already finished*/
    	return;
    }
    FetchStatus =  STATE_FETCH;
    RepTots.setReportState(FetchStatus);
    SqlResults.positionRecordSet(ContinueAt);
    System.out.println("continue loop, ContinueAt="+ContinueAt);

    int BreakLevel = 0;
    while (SqlResults.next(true, true))
    {
             ContinueAt++;
             if ((BreakLevel = RepTots.ProcessData(SqlResults))>0) {
                   //level break at BreakLevel
                   RepTots.ClearGroupTotals(SqlResults);
                   RepTots.setLevelKeys(SqlResults);
             }
             for (int i=0;i<GraphCount;i++) {
                           if (aGraph[i].SumValueFld != 1) {
                            //if summary graph - update only at final printing
                            aGraph[i].update(SqlResults);
                            addGraphValue(i,-1);
                           }
             }
              //honour an interrupt request only at a page break
              if ((FetchStatus == STATE_INTERRUPT) && RepTots.ReaderAtPageBreak) {
                     System.out.println("Got interrupt at record#"+ContinueAt);
                     RepTots.saveTotals();
                     //set environment to resume from next record
                     SqlResults.repositionRecordSet();
                     RepTots.setAtFirstBreak(false);
                     FetchStatus = STATE_INTERRUPTED;
                     RepTots.setReportState(FetchStatus);
                     return;
              }
    }
    //we have gone through the whole recordset now
    PrintDebug("Ending loop, startat="+startat+",endat="+endat+";linesperpage="+iLinesPerPage);
    RepTots.setAtFirstBreak(false);
    RepTots.ProcessEOF();
    SqlResults.repositionRecordSet();
    FetchStatus = STATE_IDLE;
    RepTots.setReportState(FetchStatus);
  }


	void printTotalsForLevel(int lvl) throws JspException {

                int FieldsToSkip = 0, TotInx=lvl;
                // Level 0 is the implicit grand-total level, using the last sort slot and totals
                // row 0. Level k maps to aSort[k-1] and totals row k, e.g. lvl 2 prints aSort[1]
                // with LevelBreakTotals[2].
                if (lvl==0) {
                    //implicit level
                    lvl=SortCount;
                    TotInx=0;
                } else
                   lvl--;
                //lvl is index between 0 to Sortcount-1  (where SortCount is max value)
                //or the implicit level lvl=Sortcount

                /*
                keyBreakFields pick up the key fields displayed at top
                LevelBreakTotals pick up the totals
                 these arrays are indexed by lvl

                SqlResults.FieldValue contains the current values of all fields
                apFieldInfo[].Totals indicates whether field is total, avg, sum etc
                 the loop is different here compared to print_report_table
                  as we print keys for
                  higher levels, but print totals for same level
                */
                System.out.println("Printing total index ="+TotInx+";lvl="+lvl);
                PrintDebug("printing totals for level="+lvl+" sort count="+SortCount);
                //print the message
                if (dontPrint == 0) {
			if (PrintFieldLabel == 0) {
			     // In summary mode a level with an empty total message gets no message row.
			     if (!(Summary != 0 && "".equals(aSort[lvl].totMsg))) {
					//Print the start row delimiter
                                           lineCount++;
                                           printColorLine("RowStartDelim",aSort[lvl].TotColor);
                                        //Print field start delimiter
					printTotalSpanDelim("TotalsFieldStartDelim",FieldsToSkip,aSort[lvl].TotColor);

		 	                print(avParse.expandCmd(aSort[lvl].totMsg,
                                             "count="+GroupRecCount[TotInx]));

				//print field end delimiter
				print(FieldEndDelim);
				//print the end row delimiter
				print(RowEndDelim);

                             }

						 //Start the totals row
                           lineCount++;
                           printColorLine("RowStartDelim",aSort[lvl].TotColor);

		        } else if (PrintFieldLabel == 2) {
				if (!(Summary != 0 && "".equals(aSort[lvl].totMsg))) {
					//Print the start row delimiter
                                        lineCount++;
                                        printColorLine("RowStartDelim",LineColor[flipShade()]);
                                       	//print first column start delimiter
                                       	printColorLine("level1FieldStartDelim",aSort[lvl].TotColor);

		 	                print(avParse.expandCmd(aSort[lvl].totMsg,
                                             "count="+GroupRecCount[TotInx]));

					if (aSort[lvl].printMsg == 1) {
						print(" ");
						print(subHead[lvl]);
					}
				        //Print the first field end delimiter
					print(FieldEndDelim);
					//print the end row delimiter
					print(RowEndDelim);

		                }
                                      	//Start the totals row
                                        lineCount++;
				        printColorLine("RowStartDelim", aSort[lvl].TotColor);
			}else if (PrintFieldLabel==1) {
                                        lineCount++;
				        //Start the totals row
				        printColorLine("RowStartDelim", aSort[lvl].TotColor);
                                       	//print first column start delimiter
				        print(FieldStartDelim);

		 	                print(avParse.expandCmd(aSort[lvl].totMsg,
                                             "count="+GroupRecCount[TotInx]));

				        //Print the end of the first field end delimiter
					print(FieldEndDelim);
			}
		}


                int writeCount =0;
                // TotFieldSeq advances once per displayed total field and picks that field's
                // column in LevelBreakTotals.
                int TotFieldSeq=0;
                for (int i=0;i<FieldCount;i++) {
		         int printedField =0;
                         if(apFieldInfo[i].colDisplay==1) {
                            int cinx = apFieldInfo[i].ColmnInfoInx;

                            /* Check if this field has to be printed at this level*/
                            if (lvl < SortCount) {
                               // Key fields of this level and of every outer level show the
                               // current record value, so a subtotal row names all the groups it
                               // belongs to.
                               for (int j=0;j<=lvl;j++)
                               if (aSort[j].rptfldid == apFieldInfo[i].rptfldid) {
				        //print the key field for this level
				       printField(i,SqlResults.FieldValue[cinx],0,
                                           	lvl-1
                                       		);
                                        printedField = 1;
					break;
				    }
                            }

                            if (printedField==0 && apFieldInfo[i].Totals != 0) {
                                       printedField = 1;
                                       //the values to print here are in LevelBreakTotals and GroupRecCount
                                       switch(apFieldInfo[i].Totals) {
					case 1: printField(i,LevelBreakTotals[TotInx][TotFieldSeq],0,
                                           		lvl-1)
                                                ;break;
					// Kind 2 is an average: the group sum divided by its record count, e.g. 150
					// over 3 records prints 50. The division is done in double arithmetic.
					case 2: printField(i,
							LevelBreakTotals[TotInx][TotFieldSeq]/GroupRecCount[TotInx],
                                           		0,lvl-1)
                                                ;break;
					case 3: printField(i,
							LevelBreakTotals[TotInx][TotFieldSeq],
                                           		0,lvl-1)
                                                ;break;
                                        case 4:
                                        //Print this total now
                                       printField(i,
							LevelBreakTotals[TotInx][TotFieldSeq],
                                           		0,lvl-1)
                                              ;break;
				     }
                                     TotFieldSeq ++;
                            }//if totals


                            if (printedField==0 && lvl < SortCount)
                                for (int j=0;this.keyBreakFields[lvl][j] != -1;j++)
                                   if (keyBreakFields[lvl][j] == apFieldInfo[i].rptfldid) {
                                       printField(i,SqlResults.FieldValue[cinx],0,lvl-1);

                                       printedField = 1;
                                       break;
                                   }
                            writeCount++;
                            if (printedField==0 && !BlankField.equals("") && dontPrint == 0 && writeCount >= FieldsToSkip)
                                   print(BlankField);

                          }//if Display
                        }//for each field
                        //print the end row delimiter
                        if (dontPrint==0) {
                            print(RowEndDelim);
                        }

			InitTotalsForLevel(lvl);
	}

	void printLevelBreak(int lvl) throws JspException {



             // Levels are 1-based here; 0 or below means there is no break.
             if (lvl<=0) return;
             PrintDebug("summary="+Summary+"totMsg="+aSort[lvl-1].totMsg+";sortcount="+SortCount);
             if (dontPrint==0 && !(Summary != 0 && "".equals(aSort[lvl-1].totMsg))) {
                 //print FullRow
                   print(FullRow);
                   lineCount++;
	     }

			if (SortCount>0) {
                                // Totals print from the innermost sort level out to the level that
                                // broke, so an outer break also closes every nested group,
                                // innermost first.
                                for (int i=SortCount;i>=lvl;i--)
                                {
                                        System.out.println("aSort[i].printtot="+aSort[i-1].printtot);

					// Check if total is going to be printed at this level break
					if (aSort[i-1].printtot==1)
					 {
                                                        printTotalsForLevel(i);

					 } /*totalsign */
                                }
                        }

                        //Reset the flag PrintedHeader if no summary
                        //and level breaks require header
			if ((Summary == 0) && HeadersWithLevelBreaks)
				PrintedHeader = 0;
	}

    public void print_report_table(int startat, int endat) throws JspException
    {
	long startTime = 0L;
	long endTime = 0L;
	int firstTime = 1;
	int PrintSubHeader = -1;
	int StartTimer = 0;
	PrintedHeader = 0;
	boolean doHdrPrinting = false;
	int pg = CurrentPage;

	boolean printedPageCardStartDelim = false;

	lineCount = 0;
	moreData = 0;

     // An unparsable linesperpage keeps the previous iLinesPerPage.
     try { iLinesPerPage = Integer.parseInt(linesperpage); } catch(Exception e1){};
     setValueArray("linesperpage",linesperpage);

    // For query tables each field is bound to the first result column with the same name, ignoring
    // case, with columns counted from 1. A field with no matching column keeps its earlier index.
    if  (TblType.equalsIgnoreCase("Query")) {
        for (int i=0;i<FieldCount;i++)
           for (int j=1;j<=SqlResults.numberOfColumns;j++) {

               if (SqlResults.colName[j].equalsIgnoreCase(apFieldInfo[i].fldname)) {
                    apFieldInfo[i].ColmnInfoInx = j;
                    break;
               }
           }
      }

      // TotalsId 0 means the totals pass has not run for this report. The first call runs it and
      // registers RepTots with Totals, and later chunks fetch the registered object by that id
      // instead of recomputing.
      if (TotalsId==0) {
         System.out.println("Create new report totals");
         setupReportTotals(SqlResults);
	 TotalsId = Totals.saveTotals(RepTots);
      } else {
         System.out.println("Reusing report totals");
	 // A totals pass still fetching is asked to stop and is polled once a second. It stops only at
	 // a page break or at the end of the data, so this wait can last until then.
	 if (FetchStatus == STATE_FETCH) {
	    FetchStatus = STATE_INTERRUPT;
	    //wait for the fetching to interrupt
	    while (FetchStatus!=STATE_INTERRUPTED && FetchStatus != STATE_IDLE) {
	         System.out.println("Waiting for state to become interrupted, state="+FetchStatus);
	         try {
			Thread.sleep(1000);
		 } catch(InterruptedException ex) {
			ex.printStackTrace();
	         }
	    }

	 }
         RepTots = Totals.getTotals(TotalsId);
      }
	/*
	      we need the fetch status in the report totals object as
	      otherwise we won't know the status when printing report
	*/
      RepTots.setReportState(FetchStatus);

	// startat 0 and 1 both start at the first record; otherwise the record set is placed just
	// before startat, e.g. startat 41 positions at 40 so the first next() returns record 41.
	if ((startat==0) || (startat==1))
            currentRow=0;
        else
            currentRow = startat - 1;
        StartingRecord = currentRow;



     SqlResults.positionRecordSet(currentRow);

     RepTots.initReport(startat);

     System.out.println("***stating loop currentRow="+currentRow+";startat="+startat+";endat="+endat);

     boolean ContCond = false;

     while(ContCond = SqlResults.next(true, true))
     {

        currentRow++;
        // The page break test runs before the row is printed, so the row that starts a new page is
        // not printed in this chunk, and moreData tells the caller more data is left.
        if (RepTots.atPageBreak(currentRow)) {
            moreData = 1;
            break;
        }
        // endat is exclusive: the row that reaches it is read but not printed and ends the chunk,
        // so startat 21 and endat 41 print rows 21 to 40.
        if (currentRow >= endat) {
            moreData = 1;
            break;
        }
        if (StartTimer==1) {
            endTime = System.currentTimeMillis();
            if ((endTime-startTime) > maxTime) {
                    moreData = 1;
                    break;
            }
        }

	dontPrint = 0;
	if (currentRow<startat) dontPrint = 1;

	doHdrPrinting = false;

	if (firstTime==1) PrintSubHeader = 0;

        if ((dontPrint==0) && (PrintedHeader==0)) {
		doHdrPrinting = true;
	}

	boolean DoBreak = false;
	// When a header is due, the open page card is closed and a new one is opened with the next
	// page number, and lineCount restarts for that page.
	if (printedPageCardStartDelim && doHdrPrinting) {
                this.prop.setProperty("page",Integer.toString(pg));
		print(avParse.expandCmd(PageCardEndDelim,this.prop));
                printedPageCardStartDelim =false;
        }
        if ((!printedPageCardStartDelim) && doHdrPrinting) {

                this.prop.setProperty("page",Integer.toString(++pg));
                print(avParse.expandCmd(PageCardStartDelim,this.prop));
		printedPageCardStartDelim = true;

		lineCount = 0;
	}


	// Style 20 prints group sub-headings. On the first record they appear for every totalled
	// level. After a level break they appear only for the level kept in PrintSubHeader and the
	// levels inside it.
	if ((RptStyle == 20) && (PrintSubHeader >= 0)) {
        	//Print the full row
        	if (dontPrint==0) {
            		lineCount++;
            		print(FullRow);
        	}
        	//Print sub headings
        	int j =0;
        	for(int i=0;i<SortCount;i++) {
                	if (i<PrintSubHeader) {
                        	if (aSort[i].printtot==1) {
                                	j++;
                        	}

                	} else  {
                        	if (aSort[i].printtot==1) {
                                	create_type1_record(i,"");
                                	if (dontPrint==0) {
                                                String lc = aSort[i].TotColor;
                                        	lineCount++;
					    	printColorLine("RowStartDelim",lc);
					    	//print first column start delimiter
                                        	printColorLine("level1FieldStartDelim",lc);

						print(startBold);
						print(subHead[i]);
						print(endBold);
                                        	print(FieldEndDelim);
                                        	//Print the end row delimiter
                                        	print(RowEndDelim);
                                	}
                                	j++;
                        	}

                	}
		}

        }

        // Cleared so the sub-headings appear once per break, not on every record.
        PrintSubHeader = -1;



        firstTime = 0;



        //Check if header has to be printed
        if (doHdrPrinting) {
                if (PrintedHeader == 0) {
                	PrintDebug("Printing header");
                        printHeaderInfo();
                } else {
				PrintDebug("HeadersWithLevelBreaks="+HeadersWithLevelBreaks);
				if (HeadersWithLevelBreaks) {
                                	printHeaderInfo();
				}
                }
        }


   	// in summary mode the detail lines are not printed
	int iSaveDontPrint = dontPrint;
        if (Summary != 0)  dontPrint = 1;

        if (( dontPrint==0) && (Summary == 0)) {
          //Print the start row delimiter
            lineCount++;
            printColorLine("RowStartDelim",LineColor[flipShade()]);
        }

        for (int i=0;i<FieldCount;i++) {
            //Check if field has to be printed
            if (apFieldInfo[i].colDisplay==1) {
                int cinx = apFieldInfo[i].ColmnInfoInx;
                printField(i,SqlResults.FieldValue[cinx],apFieldInfo[i].Totals, SortCount);
            }   //Display==1

	    // Totals are accumulated for every total field, whether displayed or not.
	    if(apFieldInfo[i].Totals != 0) {
				computeTotalsForField(i, dLastFieldValue);
	    }

        } //For each field

	if ((dontPrint==0) && (Summary==0) && (RptStyle != 3) && (RptStyle != 4))  {

        	for (int i=0;i<DrillCount;i++) {
            		if (apDrill[i].Explode==0) {
                		//Print the start field delimiter
                		print(FieldStartDelim+HrefStartDelim);
                		print("report.jsp?rptid="+apDrill[i].DestRptId+UrlContChar+"datasrc="+DatabaseName+UrlContChar+"flag=runreport"+UrlContChar+"PRINTREPORTYN=1"+UrlContChar+"PRINTGRAPHS=1");
                		printDrillDownDetails(apDrill[i].DD_ptr);
                		print(glbArgsToString());
                		//Print the end of the reference
                		print(HrefEndDelim);
                		print(apDrill[i].DrillDownName);
                		//Print the end of the field
                		print(SlashA);
                		//Print the end of a tag field delimiter
                		print(FieldEndDelim);
			} else {
                		print(RowEndDelim);
                                  String lc = aSort[0].TotColor;
    				   	printColorLine("RowStartDelim",lc);
				    	printColorLine("level1FieldStartDelim", lc);
                		expodeNewReport(i);
                  	        //Print field end delimiter
                		print(FieldEndDelim);
                		//Print the end row delimiter
                		print(RowEndDelim);
				flipShade();
				printColorLine("RowStartDelim",lc);
			}
        	}
        	//Print the end row delimiter
        	print(RowEndDelim);
    }else if ((RptStyle == 3)  || (RptStyle == 4)) {
        //Print the end of the record
        print(RowEndDelim);
    }

    dontPrint = iSaveDontPrint;
   // The chunk timer starts at the first printed row, so maxTime counts only time spent printing.
   if ((dontPrint==0) && (StartTimer==0))  {
            StartTimer = 1;
            startTime = System.currentTimeMillis();
   }

    int lvl=0;
    // For the first sort level that prints totals, RepTots is asked whether the next record starts
    // a new group, so a group's totals print after its last row. The loop breaks after the first
    // break found, since the answer does not depend on i.
    for(int i = 0;i<SortCount;i++) {

	if (aSort[i].printtot==1) {
	    int fldNum = apFieldInfo[aSort[i].fldNum].ColmnInfoInx;
             // Check if there is a LEVEl BREAK

            if(( lvl=RepTots.atLevelBreak(currentRow+1)) > 0)
             {
			  LevelBreakTotals  = RepTots.LevelBreakTotals;
			  GroupRecCount  = RepTots.GroupRecCount;


				PrintDebug("printling for element i="+i+";lvl="+lvl);
				printLevelBreak(lvl);

				 if (aSort[i].PrintPageBreak==1) {
						  DoBreak = true;
				 }

                     if ((dontPrint==0) && !(Summary != 0 && "".equals(aSort[i].totMsg)))
                     {
                        //Print the full row
                        lineCount++;
                        print(FullRow);
                        if (aSort[i].PrintPageBreak==1) {
                                PrintPageBreak = true;
                        }
                     }


                     	 if (aSort[i].printMsg==1 && dontPrint==0)
				 	doHdrPrinting = true;
			 	 // The index of the broken level selects the style 20 sub-headings for the next
			 	 // record.
			 	 PrintSubHeader = lvl-1;
			         resetShade();
                          break;

			}

	   }//Totalsign
       } //for each level
       IncrementRecordCount();
  }//While next record

	// Refreshed after the loop so the final totals below use the arrays as RepTots left them.
	LevelBreakTotals  = RepTots.LevelBreakTotals;
	GroupRecCount  = RepTots.GroupRecCount;

        // When nothing was read and startat is 0 or 1, no footer or page card end is printed.
        if (currentRow==0) return;

    //print the final level break and the grand totals
       	if (FetchStatus == STATE_IDLE && RepTots.atEnd(currentRow+1))

        	{
			if(SortCount > 0)
				 printLevelBreak(1);
                       	if ((dontPrint==0) && !(Summary != 0 && "".equals(aSort[SortCount].totMsg)))
       	                   	print(FullRow);
			if(SortCount > 0)
                        	printTotalsForLevel(0);
        	}
            // A page footer is printed at the end of every chunk.
            printPageFooter(currentRow+1);
	    PrintDebug("end print, recs="+currentRow);
	    if (printedPageCardStartDelim) {
                this.prop.setProperty("page",Integer.toString(pg));
		print(avParse.expandCmd(PageCardEndDelim,this.prop));
		printedPageCardStartDelim = false;
	    }
    }//print_report_table
 
 /**
  * Does the same setup as print_report_table, positioning both result sets. On each chunk it walks
  * custSqlResults, when present, to set moreData. It then puts currentRow back to the chunk start
  * and prints no rows.
  */
 public void custom_report(int startat, int endat) throws JspException {

	long startTime = 0L;
	long endTime = 0L;
	int firstTime = 1;
	int PrintSubHeader = -1;
	int StartTimer = 0;
	PrintedHeader = 0;
	boolean doHdrPrinting = false;
	int pg = CurrentPage;

	boolean printedPageCardStartDelim = false;

	lineCount = 0;

     try { iLinesPerPage = Integer.parseInt(linesperpage); } catch(Exception e1){};
     setValueArray("linesperpage",linesperpage);

    if  (TblType.equalsIgnoreCase("Query")) {
        for (int i=0;i<FieldCount;i++)
           for (int j=1;j<=SqlResults.numberOfColumns;j++) {

               if (SqlResults.colName[j].equalsIgnoreCase(apFieldInfo[i].fldname)) {
                    apFieldInfo[i].ColmnInfoInx = j;
                    break;
               }
           }
      }

      if (TotalsId==0) {
         System.out.println("Create new report totals");
         setupReportTotals(SqlResults);
	 TotalsId = Totals.saveTotals(RepTots);
      } else {
         System.out.println("Reusing report totals");
	 if (FetchStatus == STATE_FETCH) {
	    FetchStatus = STATE_INTERRUPT;
	    //wait for the fetching to interrupt
	    while (FetchStatus!=STATE_INTERRUPTED && FetchStatus != STATE_IDLE) {
	         System.out.println("Waiting for state to become interrupted, state="+FetchStatus);
	         try {
			   Thread.sleep(1000);
		 } catch(InterruptedException ex) {
			   ex.printStackTrace();
	         }
	    }

	 }
         RepTots = Totals.getTotals(TotalsId);
      }
	/*
	      we need the fetch status in the report totals object as
	      otherwise we won't know the status when printing report
	*/
      RepTots.setReportState(FetchStatus);

	if ((startat==0) || (startat==1))
            currentRow=0;
        else
            currentRow = startat - 1;

     SqlResults.positionRecordSet(currentRow);
     if (custSqlResults != null)
        custSqlResults.positionRecordSet(currentRow);
     RepTots.initReport(startat);

     System.out.println("*** currentRow="+currentRow+";startat="+startat+";endat="+endat);

    int newCurrentRow=0;
    moreData = 0;
    if (custSqlResults != null) {
     newCurrentRow=currentRow;
     boolean ContCond = false;
     while(ContCond = custSqlResults.next(true, true))
     {

        currentRow++;
        if (RepTots.atPageBreak(currentRow)) {
            moreData = 1;
            break;
        }
        if (currentRow >= endat) {
            moreData = 1;
            break;
        }
        if (StartTimer==1) {
            endTime = System.currentTimeMillis();
            if ((endTime-startTime) > maxTime) {
                    moreData = 1;
                    break;
            }
        }
     }//loop
     currentRow=newCurrentRow;
     return;
    }//end if
 }// end custom_report
 int BreakLevel=-1;
 /**
  * Advances SqlResults one record and updates the non-summary graphs. Returns false once
  * currentRow reaches endat, and otherwise the result of next(). BreakLevel holds the level at
  * which the following record starts a new group.
  */
 public boolean custom_next() throws  JspException {

     ArrayList ar= new ArrayList();
     ar = RepTots.getGroupValues();
     double [][]ar1 =RepTots.LevelBreakTotals;
	 BreakLevel=-1;
     boolean ContCond = false;
     ContCond = SqlResults.next(true, true);
     if (!ContCond) return false;
        currentRow++;
       if (currentRow >= endat) {
            moreData = 1;
            return false;
        }
    for (int i=0;i<GraphCount;i++) {
       if (aGraph[i].SumValueFld != 1) {
            //if summary graph - update only at final printing
       	    aGraph[i].update(SqlResults);
            addGraphValue(i,-1);
       }
    }

    int lvl=0;
    boolean DoBreak = false;
    boolean doHdrPrinting = false;
	 for(int i = 0;i<SortCount;i++) {

	if (aSort[i].printtot==1) {
	    int fldNum = apFieldInfo[aSort[i].fldNum].ColmnInfoInx;
             // Check if there is a LEVEl BREAK

            if(( lvl=RepTots.atLevelBreak(currentRow+1)) > 0)
            {
		BreakLevel=lvl;
		LevelBreakTotals  = RepTots.LevelBreakTotals;
		GroupRecCount  = RepTots.GroupRecCount;
		break;
	    }
	  }
       }
		  LevelBreakTotals  = RepTots.LevelBreakTotals;
		  GroupRecCount  = RepTots.GroupRecCount;
       return ContCond;
 }//custom_next
  
  /**
   * Returns -1 when the last custom_next found no level break.
   */
  public int getCustomBreakLevel() {
   return BreakLevel;
  }

  public boolean AtPageBreak() {
		return RepTots.atPageBreak(currentRow);
  }

  public tagResults getReportResult() {
        return SqlResults;
  }
  public void createGraph() throws JspException{
   if ((RptStyle != 3) && (RptStyle != 9)) {
       //create graphs and print graph header
       createGraphsHeader();
   }

  }

 public long CustomExecuteQuery() throws JspException {

    if (PrintWhereHeader)
       setValueArray("whereHeader", whereHeader.toString());
    else
       setValueArray("whereHeader"," ");

    setValueArray("CurrentPage",Integer.toString(CurrentPage+1));

    if (moreData != 1) {
           //Print start delimiter for the output report
           if (isEmbbededQuery)
                 print(avParse.expandCmd(EmbeddedReportStartDelim,varValues));
           else
	         print(avParse.expandCmd(ReportStartDelim,varValues));
           //Check if Tables are simply joined with an SQL JOIN
           if (TableJoins.SimpleJoin) {
               // Create new avProperties
               avProperties props = new avProperties(sPath,datasrc+".prop");
               // Call tagResults class with the prepared SQL statement
               SqlResults = new tagResults (props,SqlCommand,0,aInputVar,aInputVal,1);
	       custSqlResults = new tagResults (props,SqlCommand,0,aInputVar,aInputVal,1);
           } else {

			//Execute the query to retrieve data
		        SqlResults = CreateExMultipleSQLs();
		        // Replace fields in the Field information array
			adjustFieldInfo();
			// Add range for non key WHERE clause fields
			SqlResults.AddRange(JoinWhere);

           }//not SimpleJoin
     }//moreData==0

     if (step > 0 && (endat==0 || endat > startat + step)) {
            endat = startat + step;
     }

     if ((endat<startat) || (endat==0))
            endat = 999999999;

     custom_report(startat,endat);

     setValueArray("CurrentRow",Integer.toString(currentRow));

    if (moreData != 1) {
        createGraphs();
    }


    if (isEmbbededQuery)
         //print end delimiter for output
         print(EmbeddedReportEndDelim);
    else
          //print end delimiter for output
           print(ReportEndDelim);

     if (moreData != 1) {
           //Close the query result set
	   System.out.println("closing database");
           SqlResults.close();
           if (custSqlResults != null)
              custSqlResults.close();
           custSqlResults = null;
     }
     return currentRow;

 }

 /**
  * Returns the id under which RepTots is stored in Totals, or 0 before the first chunk has set up
  * the totals.
  */
 public int getNavRef()      {
    return TotalsId;
 }

        /**
         * Prints a PageBreakText row. When RepTots holds page totals, it then prints a row with
         * each displayed total field's page value, and every total kind prints the stored value as
         * is.
         */
        void printPageFooter(int rec) throws JspException {


                int writeCount =0;
			  int seq = 0;
			   double tots[] = RepTots.getPageTotals();
				 

                        printColorLine("RowStartDelim", aSort[0].TotColor);
				
				printTotalSpanDelim("TotalsFieldStartDelim",0,aSort[0].TotColor);
				  print(avParse.expandCmd(PageBreakText,prop));
				print(FieldEndDelim);
				print(RowEndDelim);
             		  if ( tots == null) {
				// no totals to print, return
				return;
			  }		

               printColorLine("RowStartDelim", aSort[0].TotColor);

				 for (int i=0;i<FieldCount;i++) {
			     int printedField =0 ;
                        if(apFieldInfo[i].colDisplay==1) {
                            int cinx = apFieldInfo[i].ColmnInfoInx;
			     
                          if (printedField==0 && apFieldInfo[i].Totals != 0) {
                                       printedField = 1;
                                       //the values to print here are in the page totals
                                       switch(apFieldInfo[i].Totals) {
                                        case 1: printField(i,tots[seq],0,0);
                                              ;break;
                                        case 2: printField(i,tots[seq],0,0);
                                               ;break;
                                        case 3: printField(i,tots[seq],0,0);
                                               ;break;
                                        case 4: 
                                              printField(i,tots[seq],0,0);
                                        }
                     		   // seq moves in step with the displayed total fields and indexes the
                     		   // page totals array.
                     		   seq++;
					}
                            writeCount++;
                            if (printedField==0 && !BlankField.equals("") && dontPrint == 0 )
                                   print(BlankField);
				   
                     }// if display
			     
                        }//for each field
                        //print the end row delimiter
                        if (dontPrint==0) {
                            print(RowEndDelim);

                     }
    }
     /**
      * Left empty, so the createGraphs calls in executeQuery and CustomExecuteQuery print nothing.
      */
     public void createGraphs() { }

  /**
   * Rebuilds the summary graphs (SumValueFld 1) from the records after pos up to the end of the
   * first grouping. With the grouping ending at 51 and pos 40, records 41 to 50 are read.
   */
  public void buildGroupingGraphs(int pos) throws JspException {
   RepTots.getFirstGroupingLevel();
   int EndRec= RepTots.getFirstGroupingEndsAt()-1 ;

    SqlResults.positionRecordSet(pos);
    //copy the grouping graphs before updating them
    for (int i=0;i<GraphCount;i++)
       if(aGraph[i].SumValueFld == 1) {
           aGraph[i] = new graphinf(aGraph[i]);

       }
    //go through each record in the first group
    while(SqlResults.next(true, true))
    {
         pos ++;
         for (int i=0;i<GraphCount;i++) {
           if (aGraph[i].SumValueFld == 1) {
		aGraph[i].update(SqlResults);
          	addGraphValue(i,-1);
            }
	  }
         if (pos>=EndRec)
            break;
    }

  }
  /**
   * A graph is printed when its YN<GraphID> input is 1, when PRINTGRAPHS is 1, or for an embedded
   * query. Without SaveReport the graph object is kept under its GraphId and FileName is "null".
   * With SaveReport its data is written to a file under RRTemp.
   */
  public void createPagedGraphs() throws JspException{
     boolean GroupingGraphs=false;

     for (int i=0;i<GraphCount;i++) {
       if(aGraph[i].SumValueFld == 1)
       {
           GroupingGraphs = true;
       }
     }
     if (GroupingGraphs) {
       	  //get current record number
	  int GrouGraphStart = RepTots.getFirstGroupingRecord(StartingRecord);

          if (GrouGraphStart != -1)
               buildGroupingGraphs(GrouGraphStart);
     }
     boolean dispAll = "1".equals(get_input_field_value("PRINTGRAPHS"));

     for (int i=0;i<GraphCount;i++) {
           //if grouping graph - update based on actual x value
           aGraph[i].updateUsingX();


	   GraphValue gv=null;
	   GraphValue curr=null;
           // GraphId joins GraphID and GraphUniqQual, e.g. 3 and 1 give "3_1".
           String GraphId = String.valueOf(aGraph[i].GraphID)+"_"+String.valueOf(aGraph[i].GraphUniqQual);
           prop.setProperty("GraphId",GraphId);
           String GraphFlag= "YN"+aGraph[i].GraphID;

           String PrintFlag = get_input_field_value(GraphFlag);

     if ("1".equals(PrintFlag) || isEmbbededQuery || dispAll) {
         if (!SaveReport) {
                  prop.setProperty("FileName","null");

                  // Pie charts are sized from piewidth and pieheight, other graphs from graphsize
                  // and blocksize.
                  if (aGraph[i].GraphType.equals("Piechart")) {
                           prop.setProperty("Width",String.valueOf(aGraph[i].piewidth));
                           prop.setProperty("Height",String.valueOf(aGraph[i].pieheight));
                   } else {
                            prop.setProperty("Width",String.valueOf(aGraph[i].graphsize));
                            prop.setProperty("Height",String.valueOf(aGraph[i].blocksize));
                   }

                                //create GraphTag
                   print(avParse.expandCmd(getProp("GraphLine",prop),prop));

                    // Save graph, GraphResults and other information so we can print the graph at a later time
                   graphinf.saveGraphInfo(GraphId, aGraph[i]);

         } else {
                    String FileName = sPath+"RRTemp"+File.separator+"graph"+aGraph[i].GraphID+"_"+aGraph[i].GraphUniqQual+".dat";
                    //Save all the graph to be presented
                    try {	
                    	prop.setProperty("FileName",URLEncoder.encode(FileName,"UTF-8"));
		    } catch(Exception e) { 

		    }
                     PrintWriter fp=null;
                     try {
                            fp = new PrintWriter(new BufferedWriter(new FileWriter(FileName)));

                     } catch (IOException e)
                     { 
				// Failure to open the graph file ends the report with a JspException.
				throw new JspException("Error"+e);
			     }
										
		     // The file holds the result keys comma-separated on one line, then one line of
		     // value[0] and one of value[1] in key order. Title, type, orientation and background
		     // colour follow, one per line.
		     Enumeration keys = aGraph[i].GraphResults.keys();
                     String names = null;
                    int cnt =0;
                    while( keys.hasMoreElements() ) {
		    names = (String) keys.nextElement();
                    gv = (GraphValue) aGraph[i].GraphResults.get(names);
                    if (cnt != 0) {
                    fp.print(",");
                    }
                   fp.print(names);
                   cnt++;
                   }
                   fp.println();
              for (int num=0;num<2;num++) {
		 // Keys are enumerated again for each value line so its columns line up with the key line,
		 // which holds as long as GraphResults is not changed in between.
		 keys = aGraph[i].GraphResults.keys();
                 cnt = 0;
                 while( keys.hasMoreElements() ) {
		    names = (String) keys.nextElement();
                    gv = (GraphValue) aGraph[i].GraphResults.get(names);
                    if (cnt != 0) {
                    fp.print(",");

                    }
                   fp.print(gv.value[num]);


		   cnt++;
                 }
		 fp.println();

	     }

                     fp.println(aGraph[i].GraphTitle);
                     fp.println(aGraph[i].GraphType);
                     fp.println(aGraph[i].GraphOrient);
                     fp.println(aGraph[i].BackgroundColor);

                  fp.close();
                              //print the graph file name
                  if (aGraph[i].GraphType.equals("Piechart")) {
                      prop.setProperty("Width",String.valueOf(aGraph[i].piewidth));
                      prop.setProperty("Height",String.valueOf(aGraph[i].pieheight));
                  } else {
                      prop.setProperty("Width",String.valueOf(aGraph[i].graphsize));
                      prop.setProperty("Height",String.valueOf(aGraph[i].blocksize));
                  }
                      print(avParse.expandCmd(getProp("GraphLine",prop),prop));

              }
       }//graph requested
   }
 }
}
