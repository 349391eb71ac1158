/*
 * Saves one set of report attributes with Java serialization and reads it back.
 * serializeReportAttribute copies its arguments into a ReportAttributes and writes it to a file
 * named "os", replacing any earlier content, and getReportObject reads that same file. A read
 * therefore returns whatever the last write in that directory stored, from any instance, or null
 * if nothing was written or the read fails.
 */
package com.ZalleLio.gen;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

public class ReportSerializedObject {
	static final long serialVersionUID = -7466074041389902971L;
	/**
	 * Constructor for ReportSerializedObject.
	 */
	public ReportSerializedObject() {
		super();
	}
	/* method for Serialize the Object
	 */
	public void serializeReportAttribute(int batchId, java.util.Date batchDate,int repId,int branchId,int userId,
										java.util.Date genDate,java.util.Date exeDate, int formatVersionNo)
	{
		try
			{
			ReportAttributes repAtt = new ReportAttributes();
			
			repAtt.setBatchId(batchId);
			repAtt.setBatchDate(batchDate);
			repAtt.setReportId(repId);
			repAtt.setBranchId(branchId);
			repAtt.setUserId(userId);
			repAtt.setGenDate(genDate);
			repAtt.setExeDate(exeDate);
			repAtt.setFormatVersionNo(formatVersionNo);
			
            // The relative name resolves against the process working directory, so the writer and
            // the reader must run from the same directory to see the same file.
            FileOutputStream fos = new FileOutputStream("os");
            try {
            // The inner finally closes fos even if building or writing the object stream throws;
            // oos.close already closes fos, and closing it a second time has no further effect.
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(repAtt);
            oos.flush();
            oos.close();
            } finally {
            	fos.close();
            }
            
			}
			catch(Exception e){
				// Failures are only printed, so the caller cannot tell a write failed; a later
				// getReportObject then reads the previous file or returns null.
				System.out.println("Exception during serialization: " + e);
			}
	}
	//method to readObject
	public ReportAttributes getReportObject()
	{
		ReportAttributes repAtt = null;
		try
		{
			FileInputStream fis = new FileInputStream("os");
			try {
			ObjectInputStream ois = new ObjectInputStream(fis);
			// The cast throws ClassCastException if the file holds another type; the catch below
			// handles it and null is returned.
			repAtt = (ReportAttributes) ois.readObject();
			ois.close();
			} finally {
				fis.close();
			}
		}
		catch(Exception e){
			System.out.println("Exception during serialization: " + e);
		}
		return repAtt;
	}
	public static void main(String[] args) {
		
		ReportSerializedObject rso = new ReportSerializedObject();
		rso.serializeReportAttribute(3333,new Date(System.currentTimeMillis()),112,11,1,
									new Date(System.currentTimeMillis()),new Date(System.currentTimeMillis()),45);
		ReportAttributes repAtt = rso.getReportObject();
		if (repAtt == null) {
			System.out.println("No report object could be read.");
			return;
		}
		System.out.println("ReportAttributes getUserId :"+repAtt.getUserId());
		System.out.println("ReportAttributes getReportId :"+repAtt.getReportId());
		System.out.println("ReportAttributes getGenDate :"+repAtt.getGenDate());
		System.out.println("ReportAttributes getExeDate :"+repAtt.getExeDate());
		
		// A fresh instance reads the same "os" file, so the stored attributes do not belong to the
		// instance that wrote them.
		ReportSerializedObject rso1 = new ReportSerializedObject();
		ReportAttributes repAtt1 = rso1.getReportObject();
		if (repAtt1 == null) {
			System.out.println("No report object could be read.");
			return;
		}
		System.out.println("ReportAttributes getUserIdsdfgsdf :"+repAtt1.getUserId());
		
		//Ser the value
		ReportSerializedObject rso11 = new ReportSerializedObject();
		rso11.serializeReportAttribute(123456,new Date(System.currentTimeMillis()),222,12,1,
									new Date(System.currentTimeMillis()),new Date(System.currentTimeMillis()),2);
		ReportAttributes repAtt11 = rso11.getReportObject();
		if (repAtt11 == null) {
			System.out.println("No report object could be read.");
			return;
		}
		System.out.println("ReportAttributes getUserIdsdfgsdf1233 :"+repAtt11.getReportId());
	}
}
