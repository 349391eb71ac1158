-- Example rows some tests share (ToolDb.fixtures loads them once per test run)

-- A registered report whose generation right the admin's role '01' holds: the report manager offers it
INSERT INTO RT_REPORT_REGISTER_M (Rep_Id, Rep_Code, Rep_Name_0, Rep_Name_1, Maker_ID, Maker_Date, Mc_Status, Parameters_Req, Gen_Frequency_ID)
VALUES (601, 'R601', 'Branch balances', 'Branch balances', 1, NOW(), 'A', 0, 1);
INSERT INTO RT_REPORT_BRANCH_M (Rep_Id, Branch_Id, Mc_Status) VALUES (601, 1, 'A');
INSERT INTO RT_ROLE_REPORT_SECTION_M (Role_Code, Rep_Id, Sec_Id, GenerationRight, Mc_Status) VALUES ('01', 601, 1, 1, 'A');

-- Reports in the folders /Finance and /Finance/Monthly that the admin may see through the role FINANCE
INSERT INTO RT_REPORT_REGISTER_M (Rep_Id, Rep_Code, Rep_Name_0, Gen_Frequency_ID) VALUES
(901, 'FIN01', 'Balances', 901), (902, 'FIN02', 'Monthly balances', 901);
INSERT INTO RT_REPORT_BRANCH_M (Rep_Id, Branch_Id) VALUES (901, 1), (902, 1);
INSERT INTO RT_ROLE_REPORT_SECTION_M (Role_Code, Rep_Id, Sec_Id, GenerationRight) VALUES
('01', 901, 1, 1), ('01', 902, 1, 1);
INSERT INTO RT_ROLE_M (Role_ID, RoleCode, RoleName_0) VALUES (901, 'FINANCE', 'Finance reports');
INSERT INTO USER_ROLE_DETAIL (UserId, RoleId) VALUES (1, 901);
INSERT INTO REPORT_PRIVILEGE (ReportId, RoleId, UserId, P_View, P_Generate) VALUES
(901, 901, 1, 1, 1), (902, 901, 1, 1, 1);
INSERT INTO RPTTBL (RptId, RptName, RptDesc, TblId, RptStyle, FolderId) VALUES
(901, 'Balances', 'Balances', 90111, 0, 901), (902, 'Monthly balances', 'Monthly balances', 90211, 0, 902);

-- Two reports to define data fields for and map (the first with a section and a list), and a unit to map them to
INSERT IGNORE INTO RT_REPORT_REGISTER_M (Rep_Id, Rep_Code, Rep_Name_0, Rep_Name_1, Total_Sections,
  Gen_Frequency_ID, Mc_Status)
VALUES (1601, 'DEP01', 'Deposits by branch', 'Depots par agence', 1, 1601, 'A'),
  (1602, 'DEP02', 'Deposits by product', 'Depots par produit', 1, 1601, 'A');
INSERT IGNORE INTO RT_REPORT_SECTION_M (Rep_Id, Sec_Id, Section_Code, Section_Name_0, Section_Name_1)
VALUES (1601, 1, 'DEPSEC', 'Deposits', 'Depots');
INSERT IGNORE INTO RT_REPORT_LIST_M (Rep_Id, List_Id, Rep_Sec_Start, List_Code, List_Name_0, List_Name_1)
VALUES (1601, 1, 1, 'DEPLST', 'Balances', 'Soldes');
INSERT IGNORE INTO RT_UNIT_M (Unit_Id, Unit_Name_0, Unit_Name_1, Data_Unit_Type, Additional_Flag,
  Unit_Sql_Select_Clause, Unit_Sql_From_Clause, Unit_Sql_Where_Clause)
VALUES (1601, 'Deposits', 'Depots', 'N', 0, 'sum(balance), count(*)', 'deposits', 'balance > 0');
INSERT INTO RT_UNIT_DTL_M (Unit_Id, Seq_No, Return_Value_Name)
  SELECT 1601, 1, 'Balance' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM RT_UNIT_DTL_M WHERE Unit_Id = 1601 AND Seq_No = 1);
INSERT INTO RT_UNIT_DTL_M (Unit_Id, Seq_No, Return_Value_Name)
  SELECT 1601, 2, 'Accounts' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM RT_UNIT_DTL_M WHERE Unit_Id = 1601 AND Seq_No = 2);

-- A report in the folder /Sales that the admin may view and generate, for its previous runs
INSERT INTO RT_REPORT_REGISTER_M (Rep_Id, Rep_Code, Rep_Name_0, Rep_Name_1, Rep_Format_Id, Gen_Frequency_ID,
  Run_Time_Source_Name, Page_Security, Parameters_Req, Maker_ID, Maker_Date)
VALUES (1701, 'SALES', 'Sales by region', 'Sales by region', 101, 104, 'Sales', 0, 0, 1, NOW());
INSERT INTO RT_REPORT_SECTION_M (Rep_Id, Sec_Id, Section_Code, Section_Name_0) VALUES (1701, 1, 'Section1', 'Sales');
INSERT INTO RT_REPORT_BRANCH_M (Rep_Id, Branch_Id) VALUES (1701, 1);
INSERT INTO RT_ROLE_REPORT_SECTION_M (Role_Code, Rep_Id, Sec_Id, GenerationRight) VALUES ('Admin', 1701, 1, 1), ('01', 1701, 1, 0);
INSERT INTO REPORT_PRIVILEGE (ReportId, RoleId, UserId, P_View, P_Modify, P_Generate) VALUES (1701, 1, 1, 1, 1, 1);
INSERT INTO RPTTBL (RptId, RptName, RptDesc, TblId, RptStyle, FolderId) VALUES
  (1701, 'Sales by region', 'Sales by region', 170111, 0, 1701);
