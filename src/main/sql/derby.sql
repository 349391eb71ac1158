-- Tables of the generated-data Derby database (myDB, schema ME) that the code writes but
-- never creates. Run by scripts/db.sh reset through Derby's ij once the network server is up.
-- gen.ListInfo.close (one row per result table of a run), read by EvnelioViewer, ResultDisplay,
-- BI.RepDetails
CREATE TABLE run_tables (
  run_id VARCHAR(50),
  table_name VARCHAR(128),
  batch_id INTEGER,
  report_id INTEGER,
  sect_id INTEGER,
  list_id INTEGER
);

-- gen.ReportFieldInfo.SaveDerbyCommands (the DDL of a batch's result tables, in order),
-- read by lcmReportMaster
CREATE TABLE rt_derby_cmds_table (
  batchid INTEGER,
  CmdSeq INTEGER,
  SqlCmd VARCHAR(32672)
);

-- com.ixverio.example.CustomSample1 and Custom2 (plug-ins): init copies the customers of the
-- user's state and city here (column 1, 12, 13 numbers, 2-11 text), and the list reads them
CREATE TABLE temp_customers (
  cust_id INTEGER,
  name VARCHAR(100),
  contact VARCHAR(100),
  address VARCHAR(200),
  city VARCHAR(100),
  state VARCHAR(50),
  zip VARCHAR(20),
  country VARCHAR(100),
  phone VARCHAR(50),
  fax VARCHAR(50),
  email VARCHAR(100),
  credit_limit INTEGER,
  orders INTEGER
);

-- the customers table CustomSample1 and Custom2 read (Select * from sfdata.customers), in the
-- columns of temp_customers
CREATE TABLE sfdata.customers AS SELECT * FROM temp_customers WITH NO DATA;
