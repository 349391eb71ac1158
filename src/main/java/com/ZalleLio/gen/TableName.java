/*
 * Pulls table names and their aliases out of the FROM clause of a SQL query. getTableNames returns
 * them as a flat list of pairs, table then alias, and main prints the result for a sample join
 * query.
 */
package com.ZalleLio.gen;

import java.util.ArrayList;

public final class TableName {

    public static void main(String[] args) {
        String sql = "SELECT A.TRANPORTEDBY,C.FR_SLNO,A.LRNO AS GRNO,A.LRDT AS  GRDT,A.PARTYNAME AS PARTYNAME,A.LOCNAME AS TOLOC,A.FREIGHTPER  AS FREIGHTRATE,A.PACKING AS ITEM, A.BILLNO AS TRANSPBILLNO,"
                + "A.FREIGHTAMT/A.FREIGHTPER  AS BOOKEDQTY,C.RCVD_QTY AS RCVDQTY,(A.FREIGHTAMT/A.FREIGHTPER)-C.RCVD_QTY  AS SHORTQTY,B.SHORTAGE_ALLOW_QTY  aS SHORTALLOW_QTY,"
                + "(A.FREIGHTAMT/A.FREIGHTPER)-C.RCVD_QTY-B.SHORTAGE_ALLOW_QTY  AS SHORTCHARGEQTY,A.FREIGHTAMT AS FREIGHTAMT,  ((A.FREIGHTAMT/A.FREIGHTPER)-C.RCVD_QTY-B.SHORTAGE_ALLOW_QTY)*B.SHORTAGE_RATE AS COST_OF_SHORTAGE,"
                + " A.FREIGHTAMT-((A.FREIGHTAMT/A.FREIGHTPER)-C.RCVD_QTY-B.SHORTAGE_ALLOW_QTY)*B.SHORTAGE_RATE  AS NETAMOUNT,B.SHORTAGE_RATE AS SHORTAGERATE,B.LR_CHARGES AS LRCHARGES   FROM SALES_BILL A,"
                + "TRANSPORTER B,PARTYDETAILS C  WHERE A.TRANPORTEDBY=B.TRANSPORTER AND C.GR_NO=A.LRNO  ";
        System.out.println(getTableNames(sql));
    }

    public static ArrayList getTableNames(String dbQuery) {
        String[] clause = {"GROUP BY", "ORDER BY", "WHERE", "USING", "COMPUTE"};
        ArrayList tabName = new ArrayList();
        String tmp = "";
        // Upper-casing makes the keyword search case-insensitive, and the names come back in upper
        // case.
        dbQuery = dbQuery.toUpperCase();
        System.out.println("dbQuery== " + dbQuery);
        // The query length marks "no clause found". A clause keyword that starts at index 0 is
        // ignored, and the FROM part then runs to the end of the query.
        int pos = dbQuery.length();
        // Picks the earliest clause keyword found after index 0; for "SELECT X FROM T1 A, T2 WHERE
        // Y=1" it stops at WHERE.
        for (int i = 0; i < clause.length; i++) {
            if (pos > dbQuery.indexOf(clause[i]) && dbQuery.indexOf(clause[i]) > 0) {
                pos = dbQuery.indexOf(clause[i]);
            }
        }
        if (pos > 0 && pos < dbQuery.length()) {
            // Starts after the last " FROM ", so only the final FROM in the query is read; the +5
            // skips " FROM" and trim drops the remaining space.
            dbQuery = dbQuery.substring(dbQuery.lastIndexOf(" FROM ") + 5, pos).trim();
        } else {
            dbQuery = dbQuery.substring(dbQuery.lastIndexOf(" FROM ") + 5).trim();
        }
        int p = 0;
        // The trailing comma lets the last entry end like the others.
        dbQuery += ",";
        int i = 0, j = 0;
        while (i < dbQuery.length()) {
            i = dbQuery.indexOf(',', i);
            if (i > 0) {
                tmp = dbQuery.substring(p, i).trim();
                // A piece with a space is split into table and alias, and one without a space is
                // added twice, so the example gives T1, A, T2, T2.
                if (tmp.indexOf(' ') != -1) {
                    tabName.add(tmp.substring(0, tmp.indexOf(' ')));
                    tabName.add(tmp.substring(tmp.indexOf(' ') + 1).trim());
                } else {
                    tabName.add(tmp);
                    tabName.add(tmp);
                }
            }
            // i already sits on the comma just found, so this moves one past it; after the final
            // comma it reaches the length and the loop ends.
            i = dbQuery.indexOf(',', i) + 1;
            p = i;
        }
        return tabName;
    }

}
