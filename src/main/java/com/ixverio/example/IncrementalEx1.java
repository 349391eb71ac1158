package com.ixverio.example;

import com.ZalleLio.gen.ListInfo;
import com.evnelio.custom.CustomReportGen;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handles a report in batches of at most three records (the third ends the run and is the first
 * of the next), storing the number of records taken under RecordNumber between runs.
 */
public class IncrementalEx1 extends CustomReportGen {
    
    int RecNumber=0;
    int EndAt=0;
    static String RecParamName="RecordNumber";
    
    @Override
    public void init(ListInfo li,int UserId) throws Exception{
        String PrevData=getReportInfo(RecParamName);
        if(PrevData == null){
            System.out.println("This is a brand new run");
        }else{
            try{
                System.out.println("Old report, data="+PrevData);
                // Resumes after the records already taken, e.g. saved "5" gives RecNumber 5 and
                // EndAt 8. An unparsable value restarts at 0.
                RecNumber=Integer.parseInt(PrevData);
                System.out.println("RecNumber="+RecNumber);
            }catch(Exception e){
               RecNumber=0;
            }
        }

        EndAt=RecNumber+3; // process at most three records per run
        
        // Only position 0 asks for a new table.
        if(RecNumber == 0){
            System.out.println("Setting new table to true, RecNumber="+RecNumber);
            setNewTable(true); 
        }else{
            System.out.println("Setting new table to false, RecNumber="+RecNumber);
            setNewTable(false);             
        }         
    }
    
    @Override
    public String ModifyQuery(String Query){
        return Query;
    }
  
    @Override
    public ResultSet execute(ResultSet QueryRs){        
        try{
            // Skips rows handled in earlier runs. If the cursor cannot move relatively, the rows
            // are skipped one at a time instead.
            if(RecNumber != 0)
                QueryRs.relative(RecNumber);
        }catch(SQLException ex){
            try{
                for(int i=0;i<RecNumber && QueryRs.next();i++);
            }catch(SQLException ex2){
                ex2.printStackTrace();
            }
        }
        return QueryRs;
    }
    
    
    @Override
    public int handleRecord(ResultSet QueryRs) {

        // Returns 1 below EndAt and 4 once the batch limit is reached.
        RecNumber++;
        
        if(RecNumber < EndAt)
            return 1;
        
        return 4;
    }
    
    @Override
    public void terminate(){
        // Fewer records than the limit means the data ran out.
        if(RecNumber < EndAt){
            saveReportInfo(RecParamName,"0");            
            System.out.println("Reached EOF, next time new report");
        }else{
            saveReportInfo(RecParamName,Integer.toString(RecNumber-1)); // the record that ended the run is not taken
            System.out.println("Next time add to this report");
        }
    }    
    
}
