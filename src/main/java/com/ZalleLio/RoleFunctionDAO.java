/*
 * Reads and maintains the read and write rights of a role on each function, stored as rows of
 * rt_rolefunction_tmp and matched against the function list in rt_function_m. loadBMasterMaker
 * returns every function with that role's flags attached. deleteRoleFunction removes one exact
 * right row, and sAddnewReport inserts rights given as triples unless an identical row already
 * exists. Each of these three methods takes a connection from cConnection and releases it in a
 * finally block.
 */
package com.ZalleLio;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class RoleFunctionDAO
{

	cConnection userCon = new cConnection();
	Connection con = null;
	Statement stat = null,stat1=null;

	CallableStatement call = null;
	ResultSet rs = null,rs1=null;
	String sQuery = "",sQuery1="";
	Vector vtRoleFunction = new Vector();
	Locale currentLocale = Locale.getDefault();
	ResourceBundle messages = ResourceBundle.getBundle("report", currentLocale);

	/***********************************************Private method to make a DB connection******************************************************************/

	private void makeConnection()
	{
		con = userCon.getReportToolConnection();
	}

	/*************************************Private method to release a DB connection************************************************************************/

	private void releaseConnection()
	{

		userCon.releaseConnection(con);
	}

	/*******************************************************************************************************************************************/
	public Vector loadBMasterMaker(String RoleCode, String sLangauge) throws SQLException
	{

		try
		{
			makeConnection();
		}

		catch (Exception e)
		{
			System.out.println("Exception Thrown " + e);
			throw new SQLException(e.toString(), e);
		}

		// Code "01" selects the FunctionEng label and any other code selects FunctionBil; the
		// other five columns and the ordering are the same.
		if (sLangauge.trim().equals("01"))
		{
			sQuery = "select Functionid,FunctionEng,FunctionLoc1,FunctionLoc2,FunctionLoc3,checkboxoption from rt_function_m order by FunctionLoc1,FunctionLoc2,FunctionLoc3";
		} else
		{
			sQuery = "select Functionid,FunctionBil,FunctionLoc1,FunctionLoc2,FunctionLoc3,checkboxoption from rt_function_m order by FunctionLoc1,FunctionLoc2,FunctionLoc3";
		}

		System.out.println(sQuery);

		// A fresh vector per call, so the field holds only this call's rows.
		vtRoleFunction = new Vector();
		try
		{
		stat = con.createStatement();
		rs = stat.executeQuery(sQuery);

		// Each function adds nine strings: its six columns, then T or F, then read and write. For
		// example, read "1" and write "0" add T, 1, 0; with no right row at all, both stay "0" and
		// F, 0, 0 is added.
		while (rs.next())
		{
			String read = "0";
			String write = "0";
			vtRoleFunction.addElement(rs.getString(1));
			vtRoleFunction.addElement(rs.getString(2));
			vtRoleFunction.addElement(rs.getString(3));
			vtRoleFunction.addElement(rs.getString(4));
			vtRoleFunction.addElement(rs.getString(5));
			vtRoleFunction.addElement(rs.getString(6));

			String sQuery1 = "select function_read,function_write from rt_rolefunction_tmp where functionId=? and rolecode=?";

			// The right lookup runs on the same connection while the function result set is still
			// open, once per function.
			PreparedStatement prepStmt = con.prepareStatement(sQuery1);
			prepStmt.setString(1, rs.getString(1));
			prepStmt.setString(2, RoleCode);

			rs1 = prepStmt.executeQuery();

			// If several rows match, the last one read sets the flags.
			while (rs1.next())
			{
				read = rs1.getString(1);
				write = rs1.getString(2);
			}
			rs1.close();
			prepStmt.close();

			// Only the four pairs of "0" and "1" are handled; a pair with any other value adds
			// none of the three elements, leaving that function six elements long.
			if (read.trim().equals("1") && write.trim().equals("1"))
			{
				vtRoleFunction.addElement("T");
				vtRoleFunction.addElement("1");
				vtRoleFunction.addElement("1");

			}
			if (read.trim().equals("1") && write.trim().equals("0"))
			{
				vtRoleFunction.addElement("T");
				vtRoleFunction.addElement("1");
				vtRoleFunction.addElement("0");
			}
			if (read.trim().equals("0") && write.trim().equals("1"))
			{
				vtRoleFunction.addElement("T");
				vtRoleFunction.addElement("0");
				vtRoleFunction.addElement("1");
			}
			if (read.trim().equals("0") && write.trim().equals("0"))
			{
				vtRoleFunction.addElement("F");
				vtRoleFunction.addElement("0");
				vtRoleFunction.addElement("0");

			}

		}
		}
		finally
		{
			// Closing stat also closes rs; rs1 and each prepared statement were closed inside the
			// loop.
			try
			{
				if (stat != null) stat.close();
			}
			finally
			{
				releaseConnection();
			}
		}
		return vtRoleFunction;
	}

	public void deleteRoleFunction(String functionId, String functionRead, String functionWrite, String RoleCode)
	{
		try
		{
			makeConnection();

			int fwrite = 0;
			// Only a row matching all four values is removed; a right stored with other flags for
			// the same function stays.
			String deleteStatement = "delete from RT_RoleFunction_tmp where functionId= ? and function_read=? and function_write=? and rolecode=?";
			System.out.println(deleteStatement);
			PreparedStatement prepStmt = con.prepareStatement(deleteStatement);
			prepStmt.setString(1, functionId);
			prepStmt.setString(2, functionRead);
			prepStmt.setString(3, functionWrite);
			prepStmt.setString(4, RoleCode);

			prepStmt.executeUpdate();

			System.out.println("check1111");
			prepStmt.close();
			releaseConnection();

		} catch (Exception e)
		{
			System.out.println("The exception raised due to" + e);
			throw new RuntimeException(e);
		} finally
		{
			releaseConnection();
		}
	}

	public void sAddnewReport(ArrayList repId, String role)
	{
		// repId is flat triples of function id, read and write. String.valueOf lets each be a
		// String or a number, so "2", 1, 1 is stored as "2", "1", "1". Its length must be a
		// multiple of three.
		Object[] mst_Id1 = repId.toArray();

		try
		{
			makeConnection();

			int iCount = 0;
			for (int i = 0; i < mst_Id1.length; i = i + 3)
			{

				try
				{
					// checking for duplicates
					sQuery = "select count(*) from  Rt_rolefunction_tmp where roleCode=? and functionId =? and function_read =? and function_write =?";

					// A row is inserted only when no row already has this role, this function and
					// both flags, so repeating a triple adds nothing.
					PreparedStatement countStmt = con.prepareStatement(sQuery);
					countStmt.setString(1, role);
					countStmt.setString(2, String.valueOf(mst_Id1[i]));
					countStmt.setString(3, String.valueOf(mst_Id1[i + 1]));
					countStmt.setString(4, String.valueOf(mst_Id1[i + 2]));

					rs = countStmt.executeQuery();

					while (rs.next())
						iCount = rs.getInt(1);
					rs.close();
					countStmt.close();

				} catch (Exception e)
				{

					System.out.println(e);
				}

				// if duplicate not in table, then enter the record into table "Rt_rolefunction_tmp"
				if (iCount == 0)
				{
						String insertStatement = "insert into RT_rolefunction_tmp(rolecode,functionId,function_read,function_write)  values (?,?,?,?)";
						System.out.println(insertStatement);
						
						PreparedStatement prepStmt = con.prepareStatement(insertStatement);
						prepStmt.setString(1, role);
						prepStmt.setString(2, String.valueOf(mst_Id1[i]));
						prepStmt.setString(3, String.valueOf(mst_Id1[i + 1]));
						prepStmt.setString(4, String.valueOf(mst_Id1[i + 2]));

						prepStmt.executeUpdate();
						prepStmt.close();
				}
			}
		} 
		catch (Exception e)
		{
			System.out.println("The exception raised due to" + e);
			throw new RuntimeException(e);
		} 
		finally
		{
			releaseConnection();
		}
	}

	public static void main(String[] args)
	{
		RoleFunctionDAO gdo = new RoleFunctionDAO();
		try
		{
			ArrayList functionRights = new ArrayList();
			functionRights.add("1");
			functionRights.add(new Integer(1));
			functionRights.add(new Integer(1));
			functionRights.add("2");
			functionRights.add(new Integer(1));
			functionRights.add(new Integer(1));

			Vector vt = new Vector();
			vt = gdo.loadBMasterMaker("CEO", "01");
			System.out.println(vt.size());
			// Steps by nine to match the layout of loadBMasterMaker.
			for (int iCtr = 0; iCtr < vt.size();)
			{

				System.out.println((String) vt.elementAt(iCtr));
				System.out.println((String) vt.elementAt(iCtr + 1));
				System.out.println((String) vt.elementAt(iCtr + 2));
				System.out.println((String) vt.elementAt(iCtr + 3));
				System.out.println((String) vt.elementAt(iCtr + 4));
				System.out.println((String) vt.elementAt(iCtr + 5));
				System.out.println((String) vt.elementAt(iCtr + 6));
				System.out.println((String) vt.elementAt(iCtr + 7));
				System.out.println((String) vt.elementAt(iCtr + 8));

				iCtr = iCtr + 9;

			}
		}

		catch (Exception e)
		{
			System.out.println("Exception thrown" + e);
		}
	}

}
