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
