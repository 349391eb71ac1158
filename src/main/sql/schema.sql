-- Schema, procedures and seed rows of the report-tool database (MariaDB,
-- lower_case_table_names=1). Loaded by scripts/db.sh reset.
--
-- Every table of the report-tool/metadata database that the Java code reads or
-- writes through SQL (getReportToolConnection, Config.LocalDbProp). Not here:
-- tables the code creates at run time (result tables T<batch>_..., views, temp
-- tables), the generated-data Derby tables (run_tables, rt_derby_cmds_table),
-- business data that reports query (customers, sales, ...) and MSSQL/Oracle
-- system catalogs. Columns are named as the code spells them; MariaDB column
-- names are case-insensitive and table names are lower-cased.

-- ===================================================================
-- Users, roles, privileges, functions (menus and rights)
-- ===================================================================

-- LoginAction, UserManagerDAO, RoleManagerDAO, ReportManagerDAO, UserDAO, UserBean, LoginProc, Common
CREATE TABLE RT_USERS_M (
  UserId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  LoginId VARCHAR(50) NOT NULL,
  FirstNameEng VARCHAR(100),
  LastNameEng VARCHAR(100),
  FirstNameBil VARCHAR(100),
  LastNameBil VARCHAR(100),
  Password VARCHAR(100),
  Email VARCHAR(200),
  DESCRIPTION VARCHAR(255),
  FOLDERNAME VARCHAR(255),
  RoleCode VARCHAR(50),
  BranchId INT,
  -- LoginProc.UserCheck reads it as a number (0: login locked); UserDAO writes 1
  LoginAllowed INT DEFAULT 1,
  RegDate DATETIME,
  Address VARCHAR(255),
  City VARCHAR(100),
  State VARCHAR(100),
  Country VARCHAR(100),
  PostalCode VARCHAR(20),
  Phone VARCHAR(50)
);

INSERT INTO RT_USERS_M (UserId, LoginId, FirstNameEng, LastNameEng, Password, Email, DESCRIPTION, FOLDERNAME, RoleCode, BranchId, LoginAllowed)
VALUES (1, 'admin', 'Administrator', '', 'admin', 'admin@localhost', 'Administrator', 'admin', '01', 1, 1);

-- RoleManagerDAO, UserManagerDAO, ReportManagerDAO, RoleDAO, UserDAO, SelectReport, GenerationDate
CREATE TABLE RT_ROLE_M (
  Role_ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RoleCode VARCHAR(50),
  RoleName_0 VARCHAR(255),
  RoleName_1 VARCHAR(255),
  Description_0 VARCHAR(255),
  Description_1 VARCHAR(255),
  EffectiveDate DATETIME
);

-- RoleDAO (history copy of RT_ROLE_M rows)
CREATE TABLE RT_ROLE_HST (
  Role_ID INT,
  RoleCode VARCHAR(50),
  RoleName_0 VARCHAR(255),
  RoleName_1 VARCHAR(255),
  Description_0 VARCHAR(255),
  Description_1 VARCHAR(255),
  EffectiveDate DATETIME
);

-- UserManagerDAO, RoleManagerDAO, ReportManagerDAO, SelectReport, DataGrid, GenerationDate
CREATE TABLE USER_ROLE_DETAIL (
  UserId INT,
  RoleId INT
);

-- RoleManagerDAO, UserManagerDAO, DataModelBIQueryDAO
CREATE TABLE ROLE_PARENT_DETAIL (
  RoleId INT,
  ParentId INT
);

-- ReportManagerDAO
CREATE TABLE REPORT (
  ReportId INT NOT NULL PRIMARY KEY,
  ReportName VARCHAR(255),
  Maker VARCHAR(100),
  Date DATETIME,
  Description VARCHAR(255),
  Parameterized INT
);

-- ReportManagerDAO, DataGrid, SelectReport, ShowPreviouslyReportData, GenerationDate, BI.RepDetails
CREATE TABLE REPORT_PRIVILEGE (
  PrivilegeId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ReportId INT,
  RoleId INT,
  UserId INT,
  P_View INT DEFAULT 0,
  P_Read INT DEFAULT 0,
  P_SecureRead INT DEFAULT 0,
  P_Modify INT DEFAULT 0,
  P_Delete INT DEFAULT 0,
  P_Generate INT DEFAULT 0,
  P_Grant INT DEFAULT 0,
  P_All INT DEFAULT 0
);

-- LoginProc, MenuCountClass, RoleFunctionDAO
CREATE TABLE RT_FUNCTION_M (
  FunctionId INT NOT NULL PRIMARY KEY,
  FunctionEng VARCHAR(255),
  FunctionBil VARCHAR(255),
  FunctionLoc1 INT,
  FunctionLoc2 INT,
  FunctionLoc3 INT,
  ProgramName VARCHAR(255),
  CheckBoxOption VARCHAR(20)
);

-- LoginProc, MenuCountClass, Common (menus read it)
CREATE TABLE RT_ROLEFUNCTION_M (
  RoleCode VARCHAR(50),
  FunctionId INT,
  Function_Read INT DEFAULT 0,
  Function_Write INT DEFAULT 0
);

-- RoleFunctionDAO (the rights page reads and writes the rights here). No step of the code
-- moves rows from this name to RT_ROLEFUNCTION_M, which the menus read (no authorise method,
-- procedure or status column for function rights): both names are one table.
CREATE VIEW RT_ROLEFUNCTION_TMP AS
  SELECT RoleCode, FunctionId, Function_Read, Function_Write FROM RT_ROLEFUNCTION_M;

-- LoginProc.getMenuOption1 (older names of the menu tables: FUNCTION, ROLEFUNCTION,
-- ROLE, USERS, joined on FunctionId, RoleCode, LoginId): views of the tables the other
-- menu methods read
CREATE VIEW `FUNCTION` AS
  SELECT FunctionId, FunctionEng, FunctionBil, FunctionLoc1, FunctionLoc2, FunctionLoc3 FROM RT_FUNCTION_M;

-- LoginProc.getMenuOption1
CREATE VIEW ROLEFUNCTION AS SELECT RoleCode, FunctionId FROM RT_ROLEFUNCTION_M;

-- LoginProc.getMenuOption1
CREATE VIEW ROLE AS SELECT RoleCode FROM RT_ROLE_M;

-- LoginProc.getMenuOption1
CREATE VIEW USERS AS SELECT LoginId, RoleCode FROM RT_USERS_M;

-- ===================================================================
-- Report register, sections, lists, columns, parameters, role rights
-- ===================================================================

-- ReportRegisterDao, ReportManagerDAO, gen.NewReportProperties, gen.ReportFieldInfo, SelectReport,
-- ReportRegisterGenerationDao, lcmReportMaster, DataMapping, charts
-- (ReportRegisterDao.insertReport spells the column Gen_Data_asnon in one overload
-- (ReportRegisterDao.java:1076) and Gen_Data_ason in the other; Gen_Data_ason is the one meant.)
CREATE TABLE RT_REPORT_REGISTER_M (
  Rep_Id INT NOT NULL PRIMARY KEY,
  Rep_Code VARCHAR(100),
  Rep_Name_0 VARCHAR(255),
  Rep_Name_1 VARCHAR(255),
  Rep_Status_Id INT,
  Rep_Format_Id INT,
  Gen_Format_Id INT,
  Paper_Type INT,
  Rep_Start_Date DATETIME,
  Rep_End_Date DATETIME,
  Division_Id INT,
  Section_Id INT,
  Run_Time_Source_Name VARCHAR(255),
  Rep_Person_Id INT,
  Report_Maker_ID INT,
  Rep_Type_Id INT,
  Format_Version INT,
  Table_Name_Id VARCHAR(255),
  Column_Name VARCHAR(255),
  Total_Sections INT,
  Report_Pages INT,
  Header_Pages INT,
  Trailer_Pages INT,
  Index_Pages INT,
  User_Notes_Sections INT,
  Recipient_Id INT,
  User_Notes_Mandatory INT,
  Internal_External_Id INT,
  Scheduler INT,
  DS_Loans VARCHAR(20),
  DS_Deposits VARCHAR(20),
  DS_GL VARCHAR(20),
  DS_Forex VARCHAR(20),
  DS_Security VARCHAR(20),
  DS_Debentures VARCHAR(20),
  DS_Others VARCHAR(20),
  Maker_ID INT,
  Maker_Date DATETIME,
  Auth_ID INT,
  Auth_Date DATETIME,
  Mc_Status VARCHAR(1),
  Parameters_Req INT DEFAULT 0,
  Page_Security INT,
  Parser_Name VARCHAR(255),
  Gen_Frequency_ID INT,
  Gen_Data_ason INT,
  Gen_Exec_Gap INT,
  Holiday_Treatment INT,
  Limit_Days INT,
  Specific_Gen_Day INT,
  Online_Max_Age INT,
  Online_Max_Version INT,
  Report_Archival_Flag VARCHAR(20)
);

-- ReportRegisterDao (pending-authorisation copy of a register row; only counted by Rep_Id)
CREATE TABLE RT_REPORT_REGISTER_TMP (
  Rep_Id INT
);

-- ReportRegisterSectionDao, gen.NewReportProperties, gen.ReportFieldInfo, ReportParameters,
-- SelectReport, DataGrid, RoleReportDAO, charts
CREATE TABLE RT_REPORT_SECTION_M (
  Rep_Id INT NOT NULL,
  Sec_Id INT NOT NULL,
  Section_Code VARCHAR(100),
  Section_Name_0 VARCHAR(255),
  Section_Name_1 VARCHAR(255),
  DisplayFlag INT,
  Column_Name VARCHAR(255),
  Col_Name_Comb_Query TEXT,
  Row_Name VARCHAR(255),
  Row_Name_Comb_Query TEXT,
  Table_Column_Name VARCHAR(255),
  Table_Row_Name VARCHAR(255),
  Starting_Data_Field VARCHAR(255),
  Common_Query_Select TEXT,
  Common_Query_From TEXT,
  Common_Query_Where TEXT,
  Header_Col VARCHAR(255),
  Header_Row VARCHAR(255),
  Header_Col_Table VARCHAR(255),
  Header_Row_Table VARCHAR(255),
  Header_Col_Query TEXT,
  Header_Row_Query TEXT,
  Total_Flag INT,
  Mc_Status VARCHAR(1),
  PRIMARY KEY (Rep_Id, Sec_Id)
);

-- ReportRegisterListDao, gen.SectionInfo, gen.ListInfo, gen.NewReportProperties, ReportParameters,
-- ReportRegisterParameter, DataMappingFields, ScheduleReportController, charts
-- (Cust_Rep_Gen_Class names a plug-in class or a BAPI; DBTID points at DBTABLES/DBQUERY)
CREATE TABLE RT_REPORT_LIST_M (
  Rep_Id INT NOT NULL,
  List_Id INT NOT NULL,
  Rep_Sec_Start INT NOT NULL,
  List_Code VARCHAR(100),
  List_Name_0 VARCHAR(255),
  List_Name_1 VARCHAR(255),
  List_Type VARCHAR(20),
  Rep_Query TEXT,
  No_Row_Per_Page INT,
  Total_No_Column INT,
  Data_Column INT,
  Totalling_Column INT,
  Multi_Section_Type VARCHAR(20),
  Fixed_Page_Groupby_Req INT,
  DatabaseFlag INT,
  Query_Type VARCHAR(20),
  Editing_Flag INT,
  Parameter_Number INT,
  Parameter_Condition TEXT,
  Query_Flag VARCHAR(20),
  Query_Select TEXT,
  Query_From TEXT,
  Query_Where TEXT,
  Query_Group TEXT,
  Query_Order TEXT,
  Query_Having TEXT,
  DBTID INT,
  Cust_Rep_Gen_Class VARCHAR(255),
  Mc_Status VARCHAR(1),
  PRIMARY KEY (Rep_Id, Rep_Sec_Start, List_Id)
);

-- ReportListColumn, ReportRegisterListDao, gen.NewReportProperties, gen.NewRoundingManager1,
-- DataMappingFields, charts
CREATE TABLE RT_REPORT_LIST_COL_M (
  Rep_Id INT,
  Sec_Id INT,
  List_Id INT,
  Col_Id INT,
  Column_Name VARCHAR(255),
  Col_Data_Type VARCHAR(50),
  Col_Type VARCHAR(20),
  Formula TEXT,
  Gross_Col_Total_Req INT,
  Rounding_Rule_Id INT,
  Rounding_Factors INT,
  No_Data_Sign INT,
  Zero_Data_Sign INT,
  Minus_Sign INT,
  Total INT,
  Column_Sequence INT,
  Computed_Column_Level INT,
  Page_Level_Tot_Req INT,
  Mc_Status VARCHAR(1)
);

-- ReportMultiListColumn, ReportRegisterListDao, gen.ListInfo, gen.ReportFieldInfo,
-- gen.NewReportProperties, BI_QueryGenerator, DataMappingFields, charts
CREATE TABLE RT_MULTI_SECTION_FIELDS_M (
  MultiSectionId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Rep_Id INT,
  Sec_Id INT,
  List_Id INT,
  Field_Name VARCHAR(255),
  Field_Data_Type VARCHAR(50),
  Field_Type VARCHAR(20),
  Formula TEXT,
  Return_Value_Id INT,
  Return_Value_Name VARCHAR(255),
  Return_Value_Data_Type VARCHAR(50),
  Actual_Value VARCHAR(255),
  Value_Column_Non_Repeating VARCHAR(255),
  Orderby_Groupby_Req INT,
  Orderby_Groupby_Level INT,
  Rounding_Rule_Id INT,
  Rounding_Factors INT,
  No_Data_Sign INT,
  Zero_Data_Sign INT,
  Minus_Sign INT,
  Total INT,
  Display_Req INT,
  Calculation_Level INT,
  Grand_Total_Req INT,
  Page_Total_Req INT,
  RolePrefix VARCHAR(255),
  DBFID INT,
  Mc_Status VARCHAR(1)
);

-- ReportRegisterParameter, ReportParameters, gen.ListInfo, gen.ParameterInfo, gen.ListInfoSap,
-- gen.NewReportProperties, SelectMasterTypeCode, DataGrid
CREATE TABLE RT_REPORT_LIST_PARAMETER_M (
  Para_Id INT,
  Rep_Id INT,
  Sec_Id INT,
  List_Id INT,
  Para_Type VARCHAR(50),
  Para_Column_Type VARCHAR(50),
  Para_Range VARCHAR(20),
  Para_Name_First VARCHAR(255),
  Para_Display_Name_First VARCHAR(255),
  Para_Name_Second VARCHAR(255),
  Para_Display_Name_Second VARCHAR(255),
  Sql_Syntax VARCHAR(50),
  Default_Value VARCHAR(255),
  Table_Name VARCHAR(255),
  Par_Mandatory INT,
  Display_Req INT,
  Global_Parameter INT,
  Para_Database VARCHAR(255),
  Set_Filter VARCHAR(255),
  Set_Query TEXT,
  Mc_Status VARCHAR(1)
);

-- gen.ParameterInfo, gen.ListInfo, ReportRegisterParameter, NewReportGenerationLog, SetParameterAction
CREATE TABLE RT_PARAMETERVALUES_USERLEVEL (
  RepId INT,
  SecId INT,
  ListId INT,
  ParaId INT,
  SqlSyntax VARCHAR(50),
  DefaultValue VARCHAR(1000),
  UserId INT
);

-- gen.NewReportGenerationLog (inserts without a column list: keep this column order), gen.ListInfo
CREATE TABLE RT_PARAMETERVALUES_USERLEVELVERSION (
  RepId INT,
  SecId INT,
  ListId INT,
  ParaId INT,
  SqlSyntax VARCHAR(50),
  DefaultValue VARCHAR(1000),
  UserId INT,
  BatchId INT
);

-- NewReportProperties, ReportRegisterDao
CREATE TABLE RT_REPORT_LIST_NOTES_M (
  Rep_Id INT,
  Sec_Id INT,
  List_Id INT,
  Note_Code VARCHAR(100),
  Note_Text TEXT,
  Valid_From DATETIME,
  Valid_Through DATETIME,
  Mc_Status VARCHAR(1)
);

-- ReportParameters, ReportRegisterParameter, SelectMasterTypeCode, ReportRegister*Dao
CREATE TABLE RT_ROLE_PARAMETERS_RIGHT_M (
  Pr_Id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Rep_Id INT,
  Sec_Id INT,
  List_Id INT,
  Para_Id INT,
  Role_Code VARCHAR(50),
  Default_Value1 VARCHAR(1000),
  Default_Value2 VARCHAR(1000),
  Defualt_Change_Right INT,
  Dependecy VARCHAR(20),
  Where_Clause TEXT,
  Mc_Status VARCHAR(1)
);

-- ReportParameters, SelectMasterTypeCode, ReportRegister*Dao
CREATE TABLE RT_ROLE_PRM_RIGHT_DEP_M (
  Pr_Id INT,
  Parent_Pr_Id INT,
  Join_Column_Parent VARCHAR(255),
  Join_Column_Dependent VARCHAR(255),
  Mc_Status VARCHAR(1)
);

-- RoleReportDAO, ReportManagerDAO, ReportRegisterDao, SelectReport, GenerationDate, BI.RepDetails
CREATE TABLE RT_ROLE_REPORT_SECTION_M (
  Role_Code VARCHAR(50),
  Rep_Id INT,
  Sec_Id INT,
  GenerationRight INT DEFAULT 0,
  Mc_Status VARCHAR(1)
);

-- SelectMasterTypeCode, ReportRegisterDao
CREATE TABLE RT_ROLE_REPORT_CRITERIA_M (
  Role_Code VARCHAR(50),
  Rep_Id INT,
  SectionId INT,
  ListId INT,
  CriteriaName VARCHAR(255),
  CriteriaQuery TEXT,
  Database_Flag INT,
  Mc_Status VARCHAR(1)
);

-- ReportRegisterDao, ReportManagerDAO, gen.GenerationDate, ReportRegisterLastGenerationDao,
-- ReportSchedulerDAO, ReportTemplateDao
CREATE TABLE RT_REPORT_BRANCH_M (
  Rep_Id INT,
  Branch_Id INT,
  Mc_Status VARCHAR(1)
);

-- ReportRegisterDao (only status updates and deletes by Rep_Id)
CREATE TABLE RT_REPORT_DISTRIBUTION_M (
  Rep_Id INT,
  Mc_Status VARCHAR(1)
);

-- ===================================================================
-- Masters, sequences, bank parameters, branches, business dates
-- ===================================================================

-- nearly every DAO: lookup values by Mst_Type (division, section, frequency, report format,
-- report type, rounding, signs ...); Mst_Id is what the other tables store
CREATE TABLE RT_GENERIC_MASTERS_M (
  Mst_Id INT NOT NULL PRIMARY KEY,
  Mst_Type VARCHAR(100),
  Mst_Code VARCHAR(100),
  Name_0 VARCHAR(255),
  Name_1 VARCHAR(255)
);

-- ReportGenerationController, ReportRegisterDao, DataMapping, ReportBIQueryGenerationDAO,
-- DataModelBIQueryDAO, RoleDAO, UserDAO, ScheduleReportController (one row per Seq_Type:
-- Batch_Id, Rep_Id, Mapping_Id, Builder_ID, Model_Id, ...)
CREATE TABLE RT_SEQUENCE_M (
  Seq_Type VARCHAR(50) NOT NULL PRIMARY KEY,
  Seq_ID INT DEFAULT 0
);

-- ParametersDAO, ReportEOD, NewMail, NewFolderPathSpecifier, PageGenerator, ReportGenerationController,
-- BI_DataProcessor, ReportListColumn, ReportMultiListColumn, SchedulerGenerationDate (one row)
CREATE TABLE RT_BANK_PARAMETERS_M (
  Bank_Name_0 VARCHAR(255),
  Bank_Name_1 VARCHAR(255),
  Busi_Date_Logic VARCHAR(50),
  Gen_In_Prog VARCHAR(20),
  President_Name VARCHAR(255),
  Weekly_Off1 VARCHAR(20),
  Weekly_Off2 VARCHAR(20),
  Admin_Email_Id VARCHAR(255),
  Runtime_Format_Path_Tmp VARCHAR(255),
  Runtime_Format_Path VARCHAR(255),
  Runtime_Format_Path_Output VARCHAR(255),
  Runtime_Format_Path_Output_Xml VARCHAR(255),
  Runtime_Format_Path_Output_Image VARCHAR(255),
  Runtime_PageLayout_Path VARCHAR(255),
  User_Notes VARCHAR(1000),
  Rounding_Rule INT,
  Rounding_Factors INT,
  No_Data_Sign INT,
  Zero_Data_Sign INT,
  Minus_Sign INT,
  Total INT,
  Record_Per_Page INT,
  Maker INT,
  MakerDate DATETIME,
  Scheduler_Flag INT DEFAULT 0,
  ServerIP VARCHAR(255),
  FIN_Start_Month VARCHAR(20),
  Fin_End_Month VARCHAR(20),
  DatesFormat VARCHAR(50)
);

-- ReportEOD, ReportGenerationController, NewReportProperties, ReportRegisterLastGenerationDao,
-- ReportSchedulerDAO, SchedulerGenerationDate
CREATE TABLE RT_BRANCH_M (
  Branch_Id INT NOT NULL PRIMARY KEY,
  Branch_Name_0 VARCHAR(255),
  Branch_Name_1 VARCHAR(255),
  Branch_Status INT
);

-- ReportEOD, ReportGenerationController, ReportSchedulerDAO, SchedulerGenerationDate
CREATE TABLE RT_BUSINESS_DATE_M (
  Branch_Id INT,
  Business_Date DATETIME
);

-- gen.NewRoundingManager1
CREATE TABLE RT_ROUNDING_RULES_M (
  Rounding_Id INT,
  Rounding_Type INT,
  Length INT,
  Rounding_Rl INT
);

-- BI_DataProcessor (company heading of BI reports)
CREATE TABLE RT_COMPANY_MASTER (
  CompanyId INT NOT NULL PRIMARY KEY,
  CompanyName VARCHAR(255),
  Address1 VARCHAR(255),
  Address2 VARCHAR(255),
  City VARCHAR(100),
  Pin VARCHAR(20)
);

-- ===================================================================
-- Generation, logs, generation dates
-- ===================================================================

-- gen.NewReportGenerationLog, gen.ReportGenerationLog, gen.LogMediator, gen.ListInfo, SelectReport,
-- ShowPreviouslyReportData, GenerationDate, DataForExcel, ScheduleReportController, BI.RepDetails,
-- lcmReportMaster, lcmReportStateBean (MAPPED_DB_SRC names the Derby datasource of a run)
CREATE TABLE RT_GENERATION_LOG_DTL (
  Batch_Id INT,
  Batch_Date DATETIME,
  Rep_Id INT,
  Branch_Id INT,
  Format_Version_No INT,
  Mapping_Version_No INT,
  Gen_Version_No INT,
  Gen_Data_ason DATETIME,
  Prep_Success_Flag VARCHAR(20),
  Prep_Error_Msg TEXT,
  Actual_Messg_Prep TEXT,
  Gen_Success_Flag VARCHAR(20),
  Gen_Error_Msg TEXT,
  Actual_Mess_Gen_Error TEXT,
  System_Error_Msg TEXT,
  Actual_Mess_System_Error TEXT,
  Image_Pdf_File VARCHAR(1000),
  Image_Excel_File VARCHAR(1000),
  Image_Html_File VARCHAR(1000),
  Edit_Annex_Image_File VARCHAR(1000),
  Stats_Image_File VARCHAR(1000),
  Execution_Date DATETIME,
  UserId INT,
  Report_Output_Name VARCHAR(1000),
  Report_Template_Name VARCHAR(1000),
  ReportParameters VARCHAR(255),
  ViewerId INT,
  SaveReport INT,
  Host_IP VARCHAR(100),
  Mapped_DB_Src VARCHAR(255)
);

-- ReportGenerationController, gen.NewCommitReportGeneration, gen.LogMediator, ReportGenerator
CREATE TABLE RT_GENERATION_DATES (
  Rep_Id INT,
  Branch_Id INT,
  Last_Gen_Date DATETIME,
  Gen_Data_ason DATETIME,
  Execution_Date DATETIME,
  Batch_Date DATETIME,
  Batch_Id INT,
  UserId INT,
  Successfully INT,
  Deleted INT
);

-- ReportGenerationController, gen.NewCommitReportGeneration, ReportRegisterLastGenerationDao,
-- ReportRegisterDao, ReportGenerator
CREATE TABLE RT_LAST_GENERATION_DATE_M (
  Rep_Id INT,
  Branch_Id INT,
  Last_Gen_Date DATETIME,
  Execution_Date DATETIME,
  Batch_Date DATETIME,
  Batch_Id INT,
  Version_No INT,
  Mc_Status VARCHAR(1)
);

-- evnelio.custom.CustomReportGen (plug-in state by report and key, through Config.LocalDbProp)
CREATE TABLE REPORT_STORAGE (
  RepId INT,
  KeyId VARCHAR(255),
  StorageData VARCHAR(5000)
);

-- ===================================================================
-- Scheduler and mail
-- ===================================================================

-- scheduler.TimeSchedulerN, scheduler.SchedulerBean, ReportRegisterDao
-- (RT_SCH_ISTARTDATETIME, RT_SCH_IENDDATETIME, RT_SCH_NEXTDATETIME are epoch milliseconds;
-- the other *DATE*TIME columns hold display text)
CREATE TABLE RT_REPORT_SCHEDULER_M (
  RT_SCH_ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RT_SCH_REPORTID INT,
  RT_SCH_CODE INT,
  RT_SCH_DESCRIPTION VARCHAR(255),
  RT_SCH_STARTDATE_TIME VARCHAR(50),
  RT_SCH_ISTARTDATETIME BIGINT,
  RT_SCH_ENDDATE_TIME VARCHAR(50),
  RT_SCH_IENDDATETIME BIGINT,
  RT_SCH_REPEATIVE INT,
  RT_SCH_REP_HRMIN VARCHAR(20),
  RT_SCH_REP_END_HRMIN VARCHAR(20),
  RT_SCH_WEEKDAYS VARCHAR(50),
  RT_SCH_REP_DAYS INT,
  RT_SCH_REP_WEEKS INT,
  RT_SCH_REP_MONTHS INT,
  RT_SCH_OCCURANCE INT,
  RT_SCH_NEXTDATETIME BIGINT,
  RT_SCH_SNEXTDATETIME VARCHAR(50)
);

-- ScheduleReportController, SelectMasterTypeCode, ReportRegisterDao (who gets a report by mail)
CREATE TABLE RT_EMAIL_RIGHTS (
  UserId INT,
  RepId INT,
  EmailRights INT,
  ReportStyle VARCHAR(50)
);

-- gen.NewMail, SelectMasterTypeCode
CREATE TABLE RT_EMAIL_NOTIFICATION (
  Rep_Id INT,
  Role_Code VARCHAR(50),
  UserId INT,
  User_FirstName VARCHAR(255),
  EmailId VARCHAR(255),
  Notification INT,
  Mc_Status VARCHAR(1),
  Maker_Id VARCHAR(50),
  Maker_Date DATETIME
);

-- ===================================================================
-- Data mapping
-- ===================================================================

-- DataMapping, DataMappingSectionList, ReportRegisterDao
-- (the code reads Mapping_Id and updates 'Mapping_ID': one column)
CREATE TABLE RT_MAPPING_HDR_M (
  Mapping_Id INT,
  Rep_Id INT,
  Effective_From DATETIME,
  Mapping_Version INT,
  Maker_Id INT,
  Make_Date DATETIME,
  Mc_Status VARCHAR(1)
);

-- DataMapping (pending copy of a mapping header)
CREATE TABLE RT_MAPPING_HDR_TMP (
  Mapping_Id INT,
  Mapping_Version INT
);

-- DataMapping, DataMappingFields, check, ReportRegister*Dao (Additonal_flag as the code spells it)
CREATE TABLE RT_MAPPING_M (
  Rep_Id INT,
  Mapping_Id INT,
  S_No INT,
  Field_Name VARCHAR(255),
  Unit_Id INT,
  Seq_No INT,
  Additonal_Flag INT,
  Mc_Status VARCHAR(1)
);

-- DataMapping
CREATE TABLE RT_MAPPING_TMP (
  Mapping_Id INT,
  Field_Name VARCHAR(255),
  Unit_Id INT,
  Seq_No INT
);

-- DataMappingFields, DataMapping, check, gen.NewReportProperties, GetChartDataSource, ReportRegister*Dao
CREATE TABLE RT_MAPPING_FIELDS (
  Field_Id INT,
  Rep_Id INT,
  Sec_Id INT,
  List_Id INT,
  Field_Name VARCHAR(255),
  Field_Data_Type VARCHAR(50),
  Rounding_Factor INT,
  No_Data_Sign INT,
  Zero_Data_Sign INT,
  Rounding_Id INT,
  Field_Type VARCHAR(20),
  Formula TEXT,
  Level1 INT,
  Minus_Sign INT,
  Total INT,
  Mapping_Req INT,
  Row_Value_Col_Name VARCHAR(255),
  Row_Value VARCHAR(255),
  Column_Value_Col_Name VARCHAR(255),
  Column_Value VARCHAR(255),
  Actual_Value_Col_Name VARCHAR(255),
  Mc_Status VARCHAR(1)
);

-- DataMapping, ReportRegister*Dao
CREATE TABLE RT_MAPPING_FORMULA_M (
  Mapping_Id INT,
  Rep_Id INT,
  Field_Name VARCHAR(255),
  Formula TEXT,
  Mc_Status VARCHAR(1)
);

-- DataMappingFields, ReportRegisterDao, ReportRegisterListDao
CREATE TABLE RT_FIELD_HDR_M (
  Field_Id INT,
  Rep_Id INT,
  Effective_From DATETIME,
  Mapping_Version INT,
  Maker_Id INT,
  Maker_Date DATETIME,
  Mc_Status VARCHAR(1)
);

-- DataMapping (units a mapped field can take)
CREATE TABLE RT_UNIT_M (
  Unit_Id INT NOT NULL PRIMARY KEY,
  Unit_Name_0 VARCHAR(255),
  Unit_Name_1 VARCHAR(255),
  Data_Unit_Type VARCHAR(50),
  Additional_Flag INT,
  Unit_Sql_Select_Clause TEXT,
  Unit_Sql_From_Clause TEXT,
  Unit_Sql_Where_Clause TEXT
);

-- DataMapping
CREATE TABLE RT_UNIT_DTL_M (
  Unit_Id INT,
  Seq_No INT,
  Return_Value_Name VARCHAR(255)
);

-- DataMapping (scratch rows of the mapping page)
CREATE TABLE RT_TEMP (
  Done VARCHAR(255)
);

-- DataMapping (scratch rows of the mapping page)
CREATE TABLE RT_TEMP001 (
  Unit_Id INT,
  Seq_No INT,
  Unit_Name VARCHAR(255),
  Return_Value VARCHAR(255),
  S_No INT,
  Additional_Flag INT
);

-- ===================================================================
-- Data sources
-- ===================================================================

-- DatabaseMaster (both copies), BI_DataProcessor, BI_QueryGenerator, DataModelBIQueryDAO,
-- BI.QueryFormatter, NewReportProperties, ReportListColumn, ReportParameters, GetBIData
-- (UserId is the database login name; Database_Type ORACLE, SQLSERVER, ERDataBase, or a DSN)
CREATE TABLE RT_DATABASEINFO_M (
  DataBaseID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Database_Code VARCHAR(100),
  UserDataBase VARCHAR(255),
  UserId VARCHAR(100),
  DataBasePassword VARCHAR(100),
  Server_Name VARCHAR(255),
  DataBase_Type VARCHAR(50),
  Dsn_Name VARCHAR(255),
  PortNo VARCHAR(10),
  DefaultDatabase VARCHAR(255)
);

-- evnelio.DAO.DatabaseManagerDAO (twin of the data-source master)
CREATE TABLE `DATABASES` (
  DatabaseId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  DatabaseName VARCHAR(255),
  UserName VARCHAR(100),
  Password VARCHAR(100),
  DatabaseType VARCHAR(50),
  ServerName VARCHAR(255),
  DsnName VARCHAR(255),
  DisplayName VARCHAR(255),
  Description VARCHAR(255)
);

-- com.ZalleLio.QueryFormatter (per-database table/field catalog queries)
CREATE TABLE DBDEF (
  DatabaseName VARCHAR(255),
  TblQuery TEXT,
  FieldQry TEXT,
  DbDriver VARCHAR(255),
  DbUrl VARCHAR(255)
);

-- BI.QueryFormatter, DataModelBIQueryDAO (JDBC type number to report data type)
CREATE TABLE RT_DATATYPES (
  JDBC_Type INT,
  RT_Type VARCHAR(50)
);

-- ===================================================================
-- BI models, report builder, charts
-- ===================================================================

-- DataModelBIQueryDAO, BI.ReportBIQueryGenerationDAO, BI_QueryGenerator, BI_DataProcessor,
-- ReportPrefRightDAO, BIChartDataSource, GetBIData
CREATE TABLE RT_DATA_MODEL_M (
  Model_Id INT NOT NULL PRIMARY KEY,
  Model_Name VARCHAR(255),
  Data_Base_Id INT,
  Maker_Id INT,
  Maker_Date DATETIME,
  Version_No INT,
  Effective_From DATETIME,
  Rep_Query TEXT,
  Join_Type VARCHAR(50),
  Join_Condition TEXT,
  -- DataModelBIQueryDAO lists a model for users while this is NULL or 'Y'
  Stop_Active_Flag VARCHAR(1)
);

-- DataModelBIQueryDAO, ReportBIQueryGenerationDAO, BI.RepDetails
CREATE TABLE RT_DATA_MODEL_COL_M (
  Model_Id INT,
  Table_Name VARCHAR(255),
  Alias_Name VARCHAR(255),
  Column_Name VARCHAR(255),
  Display_Name VARCHAR(255),
  Data_Type VARCHAR(50),
  RT_Data_Type VARCHAR(50),
  Model_Function VARCHAR(50),
  Filters_Req INT,
  Null_Values VARCHAR(50),
  Float_Prefix VARCHAR(50),
  Float_Suffix VARCHAR(50),
  Float_Decimal VARCHAR(20),
  Float_Precision INT,
  Negative_Values_Red INT,
  Negative_Values_Display VARCHAR(20),
  Number_Format VARCHAR(50),
  String_Format VARCHAR(50),
  Currency VARCHAR(20),
  HL_Syntax VARCHAR(20),
  HL_Value1 VARCHAR(255),
  HL_Value2 VARCHAR(255),
  HL_Row_Col VARCHAR(20),
  HL_BgColor VARCHAR(20),
  HL_ForeColor VARCHAR(20)
);

-- BI_QueryGenerator, BI_DataProcessor, DataModelBIQueryDAO, ReportBIQueryGenerationDAO,
-- ReportPrefRightDAO, BIChartDataSource, GetChartDataSource
CREATE TABLE RT_DATA_MODEL_COL_USERS_M (
  Model_Id INT,
  User_Id INT,
  User_Pref_Id INT,
  Table_Name VARCHAR(255),
  Alias_Name VARCHAR(255),
  Column_Name VARCHAR(255),
  Display_Name VARCHAR(255),
  Data_Type VARCHAR(50),
  RT_Data_Type VARCHAR(50),
  Model_Function VARCHAR(50),
  Filters_Req_Admin INT,
  Filters_Req_User INT,
  Non_Display_Filter VARCHAR(255),
  Version_No INT,
  Rep_Query TEXT,
  Column_Selection VARCHAR(20),
  Hide_Zero INT,
  Null_Values VARCHAR(50),
  Float_Prefix VARCHAR(50),
  Float_Suffix VARCHAR(50),
  Float_Decimal VARCHAR(20),
  Float_Precision INT,
  Negative_Values_Red INT,
  Negative_Values_Display VARCHAR(20),
  Number_Format VARCHAR(50),
  String_Format VARCHAR(50),
  Currency VARCHAR(20),
  Curr_Symbol_Pos VARCHAR(20),
  Col_Align VARCHAR(20),
  ColDisplay_Size INT,
  HL_Syntax VARCHAR(20),
  HL_Value1 VARCHAR(255),
  HL_Value2 VARCHAR(255),
  HL_Row_Col VARCHAR(20),
  HL_BgColor VARCHAR(20),
  HL_ForeColor VARCHAR(20)
);

-- BI_QueryGenerator, DataModelBIQueryDAO, ReportBIQueryGenerationDAO, BIChartDataSource, GetBIData
CREATE TABLE RT_DATA_MODEL_COL_USERS_COND_M (
  Model_Id INT,
  User_Id INT,
  User_Pref_Id INT,
  Table_Names TEXT,
  Join_Type VARCHAR(50),
  Join_Condition TEXT
);

-- BI_QueryGenerator, BI_DataProcessor, ReportBIQueryGenerationDAO, DataModelBIQueryDAO,
-- ReportPrefRightDAO, GetBIData, GetChartDataSource
CREATE TABLE RT_REPORT_BUILDER_M (
  Builder_Id INT NOT NULL PRIMARY KEY,
  Model_Id INT,
  User_Id INT,
  User_Pref_Id INT,
  Version_Id INT,
  Report_Name VARCHAR(255),
  Break_On_Cols VARCHAR(1000),
  Display_Order VARCHAR(1000),
  PageTotal_Cols VARCHAR(1000),
  GrossTotal_Cols VARCHAR(1000),
  SubTotal_Cols VARCHAR(1000),
  SubSubTotal INT,
  Row_Per_Page INT,
  Filter_Condition TEXT,
  Serial_No_Required INT,
  Report_Format VARCHAR(50),
  Sorting_Order_Cols VARCHAR(1000),
  Print_ReportDate INT
);

-- BI_DataProcessor, ReportBIQueryGenerationDAO, DataModelBIQueryDAO
-- (the row with Builder_Id 0 holds the default layout)
CREATE TABLE RT_REPORT_BUILDER_LAYOUT (
  Builder_Id INT NOT NULL PRIMARY KEY,
  Print_CoName VARCHAR(20),
  Co_Align VARCHAR(20),
  Co_Font VARCHAR(100),
  Co_FontSize VARCHAR(20),
  Co_FontStyle VARCHAR(20),
  Print_Add VARCHAR(20),
  Add_Align VARCHAR(20),
  Add_Font VARCHAR(100),
  Add_FontSize VARCHAR(20),
  Add_FontStyle VARCHAR(20),
  Print_Branch VARCHAR(20),
  Branch_Align VARCHAR(20),
  Branch_Font VARCHAR(100),
  Branch_FontSize VARCHAR(20),
  Branch_FontStyle VARCHAR(20),
  ColHead_Font VARCHAR(100),
  ColHead_FontSize VARCHAR(20),
  ColHead_FontStyle VARCHAR(20),
  Content_Font VARCHAR(100),
  Content_FontSize VARCHAR(20),
  Content_FontStyle VARCHAR(20),
  Break_On_Col_Display VARCHAR(20),
  Company_Name VARCHAR(255),
  Company_Name_Font_Color VARCHAR(20),
  Company_Address_Font_Color VARCHAR(20),
  Branch_Name_Font_Color VARCHAR(20),
  Column_Heading_Font_Color VARCHAR(20),
  Content_Font_Color VARCHAR(20),
  Company_Name_Bg_Color VARCHAR(20),
  Company_Address_Bg_Color VARCHAR(20),
  Branch_Name_Bg_Color VARCHAR(20),
  Column_Heading_Bg_Color VARCHAR(20),
  Content_Bg_Color VARCHAR(20),
  Logo_Width INT,
  Logo_Height INT,
  Logo_Align VARCHAR(20),
  Sign_Width INT,
  Sign_Height INT,
  Sign_Align VARCHAR(20),
  Grid_Req INT,
  Header_Text VARCHAR(1000),
  Header_Font VARCHAR(100),
  Header_FontStyle VARCHAR(20),
  Header_FontSize VARCHAR(20),
  Footer_Text VARCHAR(1000),
  Footer_Font VARCHAR(100),
  Footer_FontStyle VARCHAR(20),
  Footer_FontSize VARCHAR(20),
  Company_Logo VARCHAR(255),
  Company_Sign VARCHAR(255),
  ChartLocation VARCHAR(20)
);

-- BI_QueryGenerator, ReportBIQueryGenerationDAO, DataModelBIQueryDAO, GetBIData
CREATE TABLE RT_REPORT_BUILDER_FILTERINFO_M (
  Builder_Id INT,
  Table_Name VARCHAR(255),
  Col_Name VARCHAR(255),
  FCol_Name VARCHAR(255),
  Sql_Syntax VARCHAR(50),
  Range_Required INT,
  Value1 VARCHAR(1000),
  Value2 VARCHAR(1000),
  Display_Req INT
);

-- BI.ReportBIQueryGenerationDAO, ReportBIQueryGenerationDAO (role filters on a model's columns)
CREATE TABLE RT_ROLE_MODEL_COL_FILTER_INFO (
  Col_ParaId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Model_Id INT,
  RoleId INT,
  Alias_Name VARCHAR(255),
  Column_Name VARCHAR(255),
  Sql_Syntax VARCHAR(50),
  Range1 VARCHAR(1000),
  Range2 VARCHAR(1000),
  Range_Req INT,
  Add_Condition TEXT
);

-- BI.ReportBIQueryGenerationDAO
CREATE TABLE RT_ROLE_MODEL_COL_FILTER_INFO_DEP (
  Col_ParaId INT,
  Parent_Col_ParaId INT,
  Join_Column_Parent VARCHAR(255),
  Join_Column_Dependent VARCHAR(255)
);

-- BI.ReportPrefRightDAO, DataModelBIQueryDAO
CREATE TABLE RT_ROLE_MODEL_ADMIN_PREF_RIGHT_M (
  Maker_Id INT,
  Model_Id INT,
  Pref_Id INT,
  Role_Id INT
);

-- BI.RoleModelSave (inserts without a column list: keep this column order), BI_QueryGenerator,
-- DataModelBIQueryDAO
CREATE TABLE RT_MODEL_ROLE_M (
  Role_Code VARCHAR(50),
  User_Id INT,
  Model_Id INT,
  Additional_Conditions TEXT
);

-- brivelio.PutChartDataSource, ChartDataSource, ChartList, ChartUtil, ChartDisplayAttributes,
-- ChartDataProcessorFC/FP/MS, BI_ChartDataProcessor, ReportGenerationController
-- (report and BI charts; SRepType tells which)
CREATE TABLE RT_CHART_ATTR (
  ChartId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RepId INT,
  SRepType VARCHAR(20),
  ChartName VARCHAR(255),
  ChartType VARCHAR(100),
  ChartSubType VARCHAR(100),
  ChartTitle VARCHAR(255),
  ChartHeight VARCHAR(20),
  ChartWidth VARCHAR(20),
  ChartPadding VARCHAR(20),
  ChartTitleFontFamily VARCHAR(100),
  ChartTitleFontSize VARCHAR(20),
  ChartTitleFontWeight VARCHAR(20),
  ChartTitleFontColor VARCHAR(20),
  ChartTitlePadding VARCHAR(20),
  ChartTitleEdge VARCHAR(20),
  ChartTitleFgColor VARCHAR(20),
  ChartTitleBgColor VARCHAR(20),
  ChartBackgroundColor VARCHAR(20),
  ChartForegroundColor VARCHAR(20),
  ViewChartTitle VARCHAR(20),
  XAxisTitle VARCHAR(255),
  YAxisTitle VARCHAR(255),
  ViewXAxisTitle VARCHAR(20),
  ViewYAxisTitle VARCHAR(20),
  XAxisLabelOrientation VARCHAR(20),
  XAxisCategory VARCHAR(255),
  ViewXAxisCategory VARCHAR(20),
  ViewXAxisLabel VARCHAR(20),
  ViewYAxisValue VARCHAR(20),
  ViewLabels VARCHAR(20),
  DataLabels VARCHAR(20),
  ViewScale VARCHAR(20),
  ScaleSetting VARCHAR(20),
  StartScale VARCHAR(20),
  IncrementScale VARCHAR(20),
  EndScale VARCHAR(20),
  ZeroGridLine VARCHAR(20),
  ViewXGridLine VARCHAR(20),
  ViewYGridLine VARCHAR(20),
  GridXLine VARCHAR(20),
  GridYLine VARCHAR(20),
  GridColor VARCHAR(20),
  GridStroke VARCHAR(20),
  AxisFontFamily VARCHAR(100) DEFAULT 'Dialog',
  AxisFontWeight VARCHAR(20) DEFAULT '0',
  AxisFontColor VARCHAR(20) DEFAULT 'Black',
  AxisFontSize VARCHAR(20) DEFAULT '10',
  XAxisScaleFont VARCHAR(100) DEFAULT 'Dialog',
  XAxisScaleFontColor VARCHAR(20) DEFAULT 'Black',
  XAxisScaleFontSize VARCHAR(20) DEFAULT '10',
  XAxisScaleFontStyle VARCHAR(20) DEFAULT '0',
  YAxisScaleFont VARCHAR(100) DEFAULT 'Dialog',
  YAxisScaleFontColor VARCHAR(20) DEFAULT 'Black',
  YAxisScaleFontSize VARCHAR(20) DEFAULT '10',
  YAxisScaleFontStyle VARCHAR(20) DEFAULT '0',
  LegendRequired VARCHAR(20),
  LegendPlacement VARCHAR(20),
  LegendLayout VARCHAR(20),
  LegendIconBorder VARCHAR(20),
  LegendIconBorderStroke VARCHAR(20),
  Legend_Icon_Border_Color VARCHAR(20),
  LegendPosition VARCHAR(20),
  LegendBackgroundColor VARCHAR(20),
  Legend_Font VARCHAR(100) DEFAULT 'Dialog',
  Legend_Font_Color VARCHAR(20) DEFAULT 'Black',
  Legend_Font_Size VARCHAR(20) DEFAULT '10',
  Legend_Font_Style VARCHAR(20) DEFAULT '0',
  Legend_Height VARCHAR(20),
  Legend_Width VARCHAR(20),
  Label_Font VARCHAR(100) DEFAULT 'Dialog',
  Label_Font_Color VARCHAR(20) DEFAULT 'Black',
  Label_Font_Size VARCHAR(20) DEFAULT '10',
  Label_Font_Style VARCHAR(20) DEFAULT '0',
  DataSeries VARCHAR(255),
  HorizontalBar VARCHAR(20),
  BarLabelValue VARCHAR(20),
  BarWidth VARCHAR(20),
  PieOffset VARCHAR(20),
  PieBorderStroke VARCHAR(20),
  PieBorderColor VARCHAR(20),
  PieValueLabel VARCHAR(20),
  PieLegendLabel VARCHAR(20),
  DottedLine VARCHAR(20),
  LineWidth VARCHAR(20),
  LineShape VARCHAR(20),
  PointShape VARCHAR(20),
  PointFlag VARCHAR(20),
  PointOutLinePaint VARCHAR(20)
);

-- brivelio.PutChartDataSource, ChartDataSource, ChartList, ChartUtil, ChartDataProcessorFC/FP/MS, GetBIData
-- (Section_ID and List_ID hold the section and list codes, 'NA' for BI charts: the chart
-- processors match them to Section_Code and List_Code)
CREATE TABLE RT_CHART_COL_INFO (
  Chart_Id INT,
  Section_ID VARCHAR(100),
  List_ID VARCHAR(100),
  Alias_Name VARCHAR(255),
  Col_Name VARCHAR(255),
  Legend VARCHAR(255),
  Label VARCHAR(255),
  ListType VARCHAR(20),
  Col_Function VARCHAR(50),
  Col_Order INT,
  Data_Type VARCHAR(20),
  X_Axis VARCHAR(20)
);

-- brivelio.PutChartDataSource, ChartDataProcessorFP
CREATE TABLE RT_CHART_FPCOL_INFO (
  Chart_Id INT,
  Section_ID VARCHAR(100),
  List_ID VARCHAR(100),
  Col_No INT,
  ColLabel_Name VARCHAR(255)
);

-- jsp.ChartAttribute, jsp.ChartSave, DataMappingFields, ReportRegisterDao (older chart designer)
CREATE TABLE RT_CHART_ATTRIBUTE (
  ChartId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RepId INT,
  SectionId INT,
  ListId INT,
  ChartName VARCHAR(255),
  ChartType VARCHAR(100),
  ChartTitle VARCHAR(255),
  ChartHeight VARCHAR(20),
  ChartWidth VARCHAR(20),
  ChartTitleFontFamily VARCHAR(100),
  ChartTitleFontSize VARCHAR(20),
  ChartTitleFontWeight VARCHAR(20),
  ChartTitleFontColor VARCHAR(20),
  ChartBackgroundColor VARCHAR(20),
  ChartForegroundColor VARCHAR(20),
  XAxisTitle VARCHAR(255),
  YAxisTitle VARCHAR(255),
  AxisFontFamily VARCHAR(100),
  AxisFontWeight VARCHAR(20),
  AxisFontColor VARCHAR(20),
  AxisLabels VARCHAR(255),
  ScaleSetting VARCHAR(20),
  AxisScaleRoundTo VARCHAR(20),
  StartScale VARCHAR(20),
  IncreamentScale VARCHAR(20),
  TickCount VARCHAR(20),
  TicksX VARCHAR(20),
  TicksY VARCHAR(20),
  LabelOrientation VARCHAR(20),
  UseComma VARCHAR(20),
  Currency VARCHAR(20),
  ZeroGridLine VARCHAR(20),
  GridXLine VARCHAR(20),
  GridYLine VARCHAR(20),
  GridColor VARCHAR(20),
  GridStroke VARCHAR(20),
  LegendRequired VARCHAR(20),
  LegendPosition VARCHAR(20),
  LegendBackgroundColor VARCHAR(20),
  LegendFontFamily VARCHAR(100),
  LegendFontSize VARCHAR(20),
  LegendFontColor VARCHAR(20),
  LegendColumns VARCHAR(20),
  LegendPadding VARCHAR(20),
  LegendLabels VARCHAR(255),
  DataSeries VARCHAR(255),
  ColumnRange VARCHAR(255),
  RowRange VARCHAR(255),
  HorizontalBar VARCHAR(20),
  BarLabelValue VARCHAR(20),
  BarWidth VARCHAR(20),
  StackedBarCombo VARCHAR(20),
  LineChartCombo VARCHAR(20),
  AreaChartCombo VARCHAR(20),
  PieOffset VARCHAR(20),
  PieBorderStroke VARCHAR(20),
  PieBorderColor VARCHAR(20),
  PieValueLabel VARCHAR(20),
  PieLegendLabel VARCHAR(20),
  PieCurrency VARCHAR(20),
  DottedLine VARCHAR(20),
  LineWidth VARCHAR(20),
  LineShape VARCHAR(20),
  PointShape VARCHAR(20),
  PointFlag VARCHAR(20),
  PointOutLinePaint VARCHAR(20),
  ScatterXStart VARCHAR(20),
  ScatterXIncreament VARCHAR(20),
  ScatterXCount VARCHAR(20),
  ScatterXRound VARCHAR(20),
  ScatterXCurrency VARCHAR(20),
  ScatterYStart VARCHAR(20),
  ScatterYIncreament VARCHAR(20),
  ScatterYCount VARCHAR(20),
  ScatterYRound VARCHAR(20),
  ScatterYCurrency VARCHAR(20),
  Mc_Status VARCHAR(1)
);

-- ReportRegisterDao (status update by ChartId only)
CREATE TABLE RT_CHART_LABELS (
  ChartId INT,
  Mc_Status VARCHAR(1)
);

-- ===================================================================
-- Dashboard (JSON-RPC, through Config.LocalDbProp)
-- ===================================================================

-- drasaria.dashboard.model.User
CREATE TABLE dashboardUser (
  username VARCHAR(100) NOT NULL PRIMARY KEY,
  themeId INT DEFAULT 0,
  colorId INT DEFAULT 0,
  fontId INT DEFAULT 0,
  background VARCHAR(255),
  tickerId INT DEFAULT 0,
  tickerLocation VARCHAR(20),
  tickerEnabled INT DEFAULT 0
);

-- drasaria.dashboard.model.Report
CREATE TABLE dashboardReport (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  username VARCHAR(100),
  name VARCHAR(255),
  staticUrl VARCHAR(1000),
  defaultWidth INT,
  defaultHeight INT,
  autoRefresh INT,
  state VARCHAR(20),
  x INT,
  y INT,
  width INT,
  height INT
);

-- drasaria.dashboard.model.DataProvider (type/source name the IDataProvider class and its input)
CREATE TABLE dashboardDataProvider (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  username VARCHAR(100),
  name VARCHAR(255),
  type VARCHAR(255),
  source VARCHAR(1000),
  refresh INT,
  propfile VARCHAR(255),
  query TEXT
);

-- drasaria.dashboard.model.Chart
CREATE TABLE dashboardChart (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  username VARCHAR(100),
  dataproviderId INT,
  type VARCHAR(50),
  state VARCHAR(20),
  x INT,
  y INT,
  width INT,
  height INT,
  config TEXT
);

-- ===================================================================
-- Folders
-- ===================================================================

-- AjaxFolders (my-reports tree; rpttbl.FolderId points here)
CREATE TABLE FOLDERS (
  FolderId INT NOT NULL PRIMARY KEY,
  Name VARCHAR(255)
);

-- ===================================================================
-- Repository tables of the paged report engine (net.avman.RRSupport) and the
-- register designer: the columns the register designer's code names and those
-- the engine reads.
-- ===================================================================

-- ReportRegisterDao, ReportRegisterListDao, AjaxFolders, DataGrid, avPropEditor, GenerationDate,
-- KautDynamicParameters, ScheduleReportController, ShowPreviouslyReportData
CREATE TABLE RPTTBL (
  RptId INT NOT NULL PRIMARY KEY,
  RptName VARCHAR(255),
  RptDesc VARCHAR(255),
  TblId INT,
  RptStyle INT,
  FolderId INT,
  -- paged report engine (net.avman.RRSupport.PagedReport): 1 prints the totals rows only
  Summary INT DEFAULT 0,
  -- engine: the grand total row's message (<@=count=@> is the row count)
  TotMsg VARCHAR(255)
);

-- ReportRegisterListDao, ReportRegisterDao, gen.ReportFieldInfo
CREATE TABLE RPTFLDS (
  RptFldId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RptId INT,
  FldId INT,
  FldDesc VARCHAR(255),
  Seq INT,
  -- engine: 1 prints the field; its totals 0 none, 1 sum, 2 average, 3 minimum, 4 maximum;
  -- a java.util.Formatter pattern for its numbers (e.g. %,.2f)
  Display INT DEFAULT 1,
  Totals INT DEFAULT 0,
  Format VARCHAR(50)
);

-- ReportRegisterListDao, ReportRegisterDao
CREATE TABLE DBTABLES (
  DBTID INT NOT NULL PRIMARY KEY,
  TblName VARCHAR(255),
  -- engine: the datasource holding the table (ODBCINFO); the register's inserts leave it out,
  -- so its default is the generated report data (myDB, ODBCINFO row 0)
  ODBCID INT DEFAULT 0
);

-- ReportRegisterListDao (inserts leave DBFID out), ReportRegisterDao, BI_QueryGenerator,
-- DataModelBIQueryDAO, GetBIData
CREATE TABLE DBFIELDS (
  DBFID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  DBTID INT,
  FldName VARCHAR(255),
  FldType VARCHAR(50),
  Text1 VARCHAR(255)
);

-- ReportRegisterListDao, ReportRegisterDao, gen.ListInfo, gen.ParameterInfo, ixverio examples
CREATE TABLE DBQUERY (
  DBQID INT NOT NULL PRIMARY KEY,
  ODBCID INT,
  QryName VARCHAR(255),
  SqlQuery TEXT,
  Comments VARCHAR(1000)
);

-- ReportRegisterListDao, ReportRegisterDao (the list designer writes a list's row again each time
-- the list's columns change, so a TblId may stand more than once)
CREATE TABLE TBLINFO (
  TblId INT,
  DBTID INT,
  TblDesc VARCHAR(255),
  -- engine: 'Table' reads DBTABLES.TblName, 'Query' runs DBQUERY.SqlQuery (DBQID = DBTID)
  TblType VARCHAR(10) DEFAULT 'Table'
);

-- ReportRegisterListDao, ReportRegisterDao, ReportMultiListColumn
CREATE TABLE FLDINFO (
  TblId INT,
  Seq INT,
  FldDesc VARCHAR(255),
  Notes VARCHAR(1000),
  Format VARCHAR(255),
  FldId INT,
  DBFID INT
);

-- ReportRegisterDao, ReportRegisterListDao
CREATE TABLE AUXTBL (
  AuxTblId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RptId INT,
  -- engine: a drill-down to report DestRptId, shown as a link named DrillDownName (Explode 0)
  -- or printed inside the row (Explode 1)
  DestRptId INT,
  DrillDownName VARCHAR(255),
  Explode INT DEFAULT 0
);

-- ReportRegisterDao, ReportRegisterListDao
CREATE TABLE AUXWHFLD (
  AuxTblId INT,
  -- engine: the drill-down passes the row's value of field RptFldId as input DestFld
  RptFldId INT,
  DestFld VARCHAR(255)
);

-- ReportRegisterDao, ReportRegisterListDao
CREATE TABLE SORTINFO (
  SortId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RptFldId INT,
  -- engine: sort order (Seq, Descending 1); PrintTot 1 prints a totals row for each group,
  -- with message TotMsg (<@=count=@>) in colour TotColor; PrintMsg 1 prints the group value as a
  -- sub-heading; PageBreak 1 starts a page after each group; BreakFlds: RptFldIds (comma
  -- separated) also printed on its totals rows
  Seq INT,
  Descending INT DEFAULT 0,
  PrintTot INT DEFAULT 0,
  PrintMsg INT DEFAULT 0,
  PageBreak INT DEFAULT 0,
  TotMsg VARCHAR(255),
  TotColor VARCHAR(20),
  BreakFlds VARCHAR(255)
);

-- ReportRegisterDao, ReportRegisterListDao
CREATE TABLE WHEREINF (
  WhereId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RptFldId INT,
  -- engine: the condition "field Operator FldValue" (=, <>, <, >, <=, >=, LIKE, NOT LIKE);
  -- FldValue may hold <@=input=@> variables, or be :input (the value of that input)
  Operator VARCHAR(10) DEFAULT '=',
  FldValue VARCHAR(255)
);

-- ReportRegisterDao, ReportRegisterListDao (graphs of a report definition)
CREATE TABLE GRAPHINF (
  RptId INT,
  -- engine: graph GraphId sums field YFldId (no value field: counts rows) for each value of
  -- field XFldId (RptFldIds); SumValueFld 1 draws it for the first group of each page; sizes in
  -- pixels (pie charts PieWidth x PieHeight, others GraphSize x BlockSize)
  GraphId INT,
  GraphTitle VARCHAR(255),
  GraphType VARCHAR(50),
  GraphOrient VARCHAR(20),
  BackgroundColor VARCHAR(20),
  XFldId INT,
  YFldId INT,
  SumValueFld INT DEFAULT 0,
  GraphSize INT,
  BlockSize INT,
  PieWidth INT,
  PieHeight INT
);

-- ReportRegisterDao, ReportRegisterListDao
CREATE TABLE OBJGRP (
  TypeOfObject INT,
  ObjectId INT
);

-- gen.NewReportGenerationLog, DataGrid, KautDynamicParameters, ReportRegister*Dao
-- (which viewer/rpttbl report shows a generated report for a user)
CREATE TABLE KAUT_RR_TBL (
  ViewerId INT,
  RepId INT,
  RptId INT,
  TblId INT,
  UserId INT
);

-- gen.ListInfo, gen.ParameterInfo, avPropEditor, ixverio examples (DataSrc names a WEB-INF/<name>.prop)
CREATE TABLE ODBCINFO (
  ODBCID INT NOT NULL PRIMARY KEY,
  DataSrc VARCHAR(255),
  OdbcName VARCHAR(255)
);

-- the generated report data (Derby, WEB-INF/myDB.prop): the datasource of DBTABLES' default
INSERT INTO ODBCINFO (ODBCID, DataSrc, OdbcName) VALUES (0, 'myDB', 'generated report data');

-- DataGrid (report style descriptions by SelectId 'RPTSTYLE')
CREATE TABLE SELECTBL (
  SelectId VARCHAR(50),
  Val VARCHAR(50),
  Description VARCHAR(255)
);

-- ===================================================================
-- Archiving
-- ===================================================================

-- lcmReportMaster (inserts without a column list: keep this column order;
-- the second value is 'CNL')
CREATE TABLE RT_ARCHIVING_LOG_DTL (
  MAPPED_DB_SRC VARCHAR(255),
  DB_STATE VARCHAR(20),
  DB_CREATION_TIMESTAMP DATETIME
);

-- ===================================================================
-- Seed rows
-- ===================================================================

-- The SMTP host the mail senders read (NewMail, SendMailUsage) is this machine.
INSERT INTO RT_BANK_PARAMETERS_M (Bank_Name_0, Admin_Email_Id, ServerIP, Scheduler_Flag, Maker)
VALUES ('Bank', 'admin@localhost', '127.0.0.1', 0, 1);

-- Generic masters a report definition points at:
-- the register's Rep_Format_Id, Gen_Format_Id, Paper_Type and Gen_Frequency_ID, a list's
-- List_Type and a list field's Rounding_Factors, No_Data_Sign, Zero_Data_Sign, Minus_Sign and
-- Total are all inner-joined to a row here (ReportFieldInfo, NewReportProperties, SectionInfo,
-- ListInfo). Report types 952 and 953 are the ids ReportFieldInfo names (incremental,
-- multi-section); the Head Office branch status is the one ReportGenerationController's business
-- date query looks for.
INSERT INTO RT_GENERIC_MASTERS_M (Mst_Id, Mst_Type, Mst_Code, Name_0, Name_1) VALUES
  (101, 'Report Format', 'Tabular', 'Tabular', 'Tabular'),
  (102, 'Generation Format', 'HTML', 'HTML', 'HTML'),
  (103, 'Paper Type', 'A4', 'A4', 'A4'),
  (104, 'Frequency', 'Daily', 'Daily', 'Daily'),
  (105, 'List Type', 'Normal', 'Normal', 'Normal'),
  (106, 'Rounding Factor', '1', 'Units', 'Units'),
  (107, 'No Data Sign', '-', 'Dash', 'Dash'),
  (108, 'Zero Data Sign', '0', 'Zero', 'Zero'),
  (109, 'Minus Sign', '-', 'Minus', 'Minus'),
  (110, 'Total', 'No', 'No total', 'No total'),
  (111, 'Branch Status', 'Head Office', 'Head Office', 'Head Office'),
  (951, 'Report Type', 'Normal', 'Normal', 'Normal'),
  (952, 'Report Type', 'Incremental', 'Incremental', 'Incremental'),
  (953, 'Report Type', 'Multi Section', 'Multi Section', 'Multi Section');

-- The seeded user's branch (RT_USERS_M.BranchId 1) is the head office; its business date.
INSERT INTO RT_BRANCH_M (Branch_Id, Branch_Name_0, Branch_Name_1, Branch_Status)
VALUES (1, 'Head Office', 'Head Office', 111);
INSERT INTO RT_BUSINESS_DATE_M (Branch_Id, Business_Date) VALUES (1, '2024-03-31');
-- Busi_Date_Logic 0: a batch takes the head office's business date (1: the branch's own).
UPDATE RT_BANK_PARAMETERS_M SET Busi_Date_Logic = '0';
-- The next batch id a generation takes (ReportGenerationController, ScheduleReportController).
INSERT INTO RT_SEQUENCE_M (Seq_Type, Seq_ID) VALUES ('Batch_Id', 1);
-- A list whose DBQUERY row names ODBCID 1 runs its SQL on the report-tool database itself.
INSERT INTO ODBCINFO (ODBCID, DataSrc, OdbcName) VALUES (1, 'rptdb', 'report-tool database');

-- The dashboard: the admin's layout row and two data providers (Dashboard.getData creates the
-- class named in source and runs query on the datasource WEB-INF/<propfile>.prop).
INSERT INTO dashboardUser (username, themeId, colorId, fontId, background, tickerId, tickerLocation, tickerEnabled)
VALUES ('admin', 0, 0, 0, '', 2, 'top', 1);
INSERT INTO dashboardDataProvider (id, username, name, type, source, refresh, propfile, query) VALUES
(1, 'admin', 'Users', 'point', 'com.drasaria.dashboard.provider.PointDataProvider', 60, 'rptdb',
 'SELECT COUNT(*) AS value, 0 AS min, 100 AS max FROM RT_USERS_M'),
(2, 'admin', 'Users ticker', 'ticker', 'com.drasaria.dashboard.provider.TickerDataProvider', 60, 'rptdb',
 'SELECT ''Users:'', COUNT(*) FROM RT_USERS_M');

-- Folders of the my-reports tree (AjaxFolders; RPTTBL.FolderId names a report's folder); the
-- tree shows a folder only while it holds a report the user may see. A monthly frequency.
INSERT INTO FOLDERS (FolderId, Name) VALUES (901, '/Finance'), (902, '/Finance/Monthly'), (903, '/Empty');
INSERT INTO RT_GENERIC_MASTERS_M (Mst_Id, Mst_Type, Mst_Code, Name_0) VALUES (901, 'Frequency', 'M', 'Monthly');
-- The menu functions (RT_FUNCTION_M: FunctionLoc1 is the menu, FunctionLoc2 its entry,
-- 0 for the menu's own row; ProgramName is the page). Role 'Admin' holds every function: its
-- rows are the list LoginProc.getMenuOption3/getMenuAccessRights offer (no RT_ROLE_M row needed).
-- The seeded user admin has role '01' (its RT_ROLE_M row is seeded below). UserDAO and
-- RoleDAO take new ids from the 'UserId' and 'Role_ID' sequences.
INSERT INTO RT_FUNCTION_M (FunctionId, FunctionEng, FunctionBil, FunctionLoc1, FunctionLoc2, FunctionLoc3, ProgramName) VALUES
(1, 'Administration', 'Administration', 1, 0, 0, NULL),
(2, 'Users', 'Users', 1, 1, 0, 'userMaster.jsp'),
(3, 'Roles', 'Roles', 1, 2, 0, 'roleMaster.jsp'),
(4, 'Role function rights', 'Role function rights', 1, 3, 0, 'roleFunctionRights.jsp'),
(5, 'Role report rights', 'Role report rights', 1, 4, 0, 'roleReportRights.jsp'),
(6, 'Report criteria', 'Report criteria', 1, 5, 0, 'reportCriteria.jsp'),
(7, 'Parameter rights', 'Parameter rights', 1, 6, 0, 'parameterRights.jsp'),
(8, 'E-mail rights', 'E-mail rights', 1, 7, 0, 'emailRights.jsp'),
(18, 'My account', 'My account', 2, 0, 0, NULL),
(19, 'Menu', 'Menu', 2, 1, 0, 'menu.jsp'),
(20, 'Change password', 'Change password', 2, 2, 0, 'changePassword.jsp'),
(21, 'Profile', 'Profile', 2, 3, 0, 'profile.jsp');

INSERT INTO RT_ROLEFUNCTION_M (RoleCode, FunctionId, Function_Read, Function_Write)
SELECT 'Admin', FunctionId, 1, 1 FROM RT_FUNCTION_M;
INSERT INTO RT_ROLEFUNCTION_M (RoleCode, FunctionId, Function_Read, Function_Write)
SELECT '01', FunctionId, 1, 1 FROM RT_FUNCTION_M;

INSERT INTO RT_SEQUENCE_M (Seq_Type, Seq_ID) VALUES ('UserId', 100), ('Role_ID', 100);
-- The Users and Roles pages take AUTO_INCREMENT ids, UserDAO and RoleDAO the 'UserId' and 'Role_ID'
-- sequences: each new user or role moves its sequence past its id, so the two never hand out the same id.
CREATE TRIGGER RT_USERS_M_UserId AFTER INSERT ON RT_USERS_M FOR EACH ROW
  UPDATE RT_SEQUENCE_M SET Seq_ID = NEW.UserId + 1 WHERE Seq_Type = 'UserId' AND Seq_ID <= NEW.UserId;
CREATE TRIGGER RT_ROLE_M_Role_ID AFTER INSERT ON RT_ROLE_M FOR EACH ROW
  UPDATE RT_SEQUENCE_M SET Seq_ID = NEW.Role_ID + 1 WHERE Seq_Type = 'Role_ID' AND Seq_ID <= NEW.Role_ID;

-- SelectMasterTypeCode.insertNotification's T-SQL GetDate()
CREATE FUNCTION GetDate() RETURNS DATETIME RETURN NOW();
-- The admin's role (code '01', as RT_USERS_M.RoleCode and LoginAction's session "Role";
-- its names equal the code, as RoleManagerDAO writes them) and a frequency master.
INSERT INTO RT_ROLE_M (Role_ID, RoleCode, RoleName_0, RoleName_1, Description_0, Description_1, EffectiveDate)
VALUES (1, '01', '01', '01', 'Administrators', 'Administrators', NOW());
INSERT INTO USER_ROLE_DETAIL (UserId, RoleId) VALUES (1, 1);
INSERT INTO RT_GENERIC_MASTERS_M (Mst_Id, Mst_Type, Mst_Code, Name_0, Name_1) VALUES (1, 'Frequency', 'D', 'Daily', 'Daily');
-- BI reports and the BI data-model designer
-- The next model and report-builder ids (DataModelBIQueryDAO.generateModelID,
-- BI.ReportBIQueryGenerationDAO.generateSeqID('Builder_ID')).
INSERT IGNORE INTO RT_SEQUENCE_M (Seq_Type, Seq_ID) VALUES ('Model_Id', 1), ('Builder_ID', 1);
-- The generated report data (Derby myDB on this machine) as a model database (no DSN: BI.QueryFormatter
-- puts Dsn_Name into a Hashtable, which takes no NULL).
INSERT IGNORE INTO RT_DATABASEINFO_M (DataBaseID, Database_Code, UserDataBase, UserId, DataBasePassword,
  Server_Name, DataBase_Type, Dsn_Name, PortNo)
VALUES (1, 'myDB', 'myDB', 'me', 'mine', 'localhost', 'ERDataBase', '', '1527');
-- JDBC type numbers to the report data types (N number, D date, T text) the BI designer stores.
INSERT INTO RT_DATATYPES (JDBC_Type, RT_Type) VALUES
  (-7, 'N'), (-6, 'N'), (5, 'N'), (4, 'N'), (-5, 'N'), (6, 'N'), (7, 'N'), (8, 'N'), (2, 'N'), (3, 'N'),
  (91, 'D'), (92, 'D'), (93, 'D'),
  (1, 'T'), (12, 'T'), (-1, 'T'), (2005, 'T');
-- The date format (SimpleDateFormat) BI_DataProcessor and BI_QueryGenerator read from the bank parameters.
UPDATE RT_BANK_PARAMETERS_M SET DatesFormat = 'dd-MM-yyyy' WHERE DatesFormat IS NULL;
-- The default report layout (Builder_Id 0), read when a report builder has no layout of its own.
INSERT IGNORE INTO RT_REPORT_BUILDER_LAYOUT (Builder_Id, Print_CoName, Co_Align, Co_Font, Co_FontSize,
  Co_FontStyle, Print_Add, Add_Align, Add_Font, Add_FontSize, Add_FontStyle, Print_Branch, Branch_Align,
  Branch_Font, Branch_FontSize, Branch_FontStyle, ColHead_Font, ColHead_FontSize, ColHead_FontStyle,
  Content_Font, Content_FontSize, Content_FontStyle, Break_On_Col_Display, Company_Name,
  Company_Name_Font_Color, Company_Address_Font_Color, Branch_Name_Font_Color, Column_Heading_Font_Color,
  Content_Font_Color, Company_Name_Bg_Color, Company_Address_Bg_Color, Branch_Name_Bg_Color,
  Column_Heading_Bg_Color, Content_Bg_Color, Logo_Width, Logo_Height, Logo_Align, Sign_Width, Sign_Height,
  Sign_Align, Grid_Req, Header_Text, Header_Font, Header_FontStyle, Header_FontSize, Footer_Text,
  Footer_Font, Footer_FontStyle, Footer_FontSize, Company_Logo, Company_Sign, ChartLocation)
VALUES (0, '0', 'Center', 'Arial', '12', 'Bold', '0', 'Center', 'Arial', '10', 'Plain', '0', 'Center',
  'Arial', '10', 'Plain', 'Arial', '10', 'Bold', 'Arial', '10', 'Plain', 'Col', '',
  'Black', 'Black', 'Black', 'Black', 'Black', 'White', 'White', 'White', 'White', 'White',
  0, 0, 'Left', 0, 0, 'Right', 1, '', 'Arial', 'Plain', '10', '', 'Arial', 'Plain', '10', '', '', 'Bottom');

-- Data mapping, data sources, bank parameters and business date

-- T-SQL built-ins the given SQL of DataMapping and DataMappingFields (and the register
-- designer's ReportMultiListColumn) calls (charindex(a, b) with two arguments; len ignores trailing blanks)
DELIMITER //
CREATE OR REPLACE FUNCTION charindex(pNeedle TEXT, pText TEXT) RETURNS INT DETERMINISTIC
RETURN LOCATE(pNeedle, pText) //
CREATE OR REPLACE FUNCTION len(pText TEXT) RETURNS INT DETERMINISTIC
RETURN CHAR_LENGTH(RTRIM(pText)) //

-- DataMapping.deleteMappingData: called once per mapping id; the mapping and all it maps go
CREATE OR REPLACE PROCEDURE DeleteDataMapping(IN pUserId INT, IN pAuth VARCHAR(50), IN pMappingId INT)
BEGIN
  DELETE FROM RT_MAPPING_M WHERE Mapping_Id = pMappingId;
  DELETE FROM RT_MAPPING_FORMULA_M WHERE Mapping_Id = pMappingId;
  DELETE FROM RT_MAPPING_TMP WHERE Mapping_Id = pMappingId;
  DELETE FROM RT_MAPPING_HDR_TMP WHERE Mapping_Id = pMappingId;
  DELETE FROM RT_MAPPING_HDR_M WHERE Mapping_Id = pMappingId;
END //

-- DataMapping.updateRecord, after a field's mapping is saved: the header and the field's rows
-- take the maker and status; RT_MAPPING_HDR_TMP keeps the header's version from before the
-- first change waiting for authorisation (authoriseOrReject authorises it as that version + 1)
CREATE OR REPLACE PROCEDURE UpdateDataMapping(IN pMappingId INT, IN pUserId INT, IN pStatus VARCHAR(1),
  IN pRepId INT, IN pFieldName VARCHAR(255))
BEGIN
  IF NOT EXISTS (SELECT 1 FROM RT_MAPPING_HDR_TMP WHERE Mapping_Id = pMappingId) THEN
    INSERT INTO RT_MAPPING_HDR_TMP (Mapping_Id, Mapping_Version)
      SELECT Mapping_Id, Mapping_Version FROM RT_MAPPING_HDR_M WHERE Mapping_Id = pMappingId;
  END IF;
  UPDATE RT_MAPPING_HDR_M SET Maker_Id = pUserId, Make_Date = NOW(), Mc_Status = pStatus
    WHERE Mapping_Id = pMappingId;
  UPDATE RT_MAPPING_M SET Mc_Status = pStatus
    WHERE Mapping_Id = pMappingId AND Rep_Id = pRepId AND Field_Name = pFieldName;
  UPDATE RT_MAPPING_FORMULA_M SET Mc_Status = pStatus
    WHERE Mapping_Id = pMappingId AND Rep_Id = pRepId AND Field_Name = pFieldName;
END //

-- DataMapping.authoriseOrReject (flag 1): the mapping becomes version pVersion, in force from now
CREATE OR REPLACE PROCEDURE AuthoriseDataMapping(IN pMappingId INT, IN pVersion INT, IN pUserId INT)
BEGIN
  UPDATE RT_MAPPING_HDR_M SET Mapping_Version = pVersion, Effective_From = NOW(), Mc_Status = 'A'
    WHERE Mapping_Id = pMappingId;
  UPDATE RT_MAPPING_M SET Mc_Status = 'A' WHERE Mapping_Id = pMappingId;
  UPDATE RT_MAPPING_FORMULA_M SET Mc_Status = 'A' WHERE Mapping_Id = pMappingId;
  DELETE FROM RT_MAPPING_HDR_TMP WHERE Mapping_Id = pMappingId;
END //

-- DataMapping.authoriseOrReject (other flags): the changes go back to the maker; the version
-- kept in RT_MAPPING_HDR_TMP stays for the next authorisation
CREATE OR REPLACE PROCEDURE RejectDataMapping(IN pMappingId INT, IN pUserId INT)
BEGIN
  UPDATE RT_MAPPING_HDR_M SET Mc_Status = 'R' WHERE Mapping_Id = pMappingId;
  UPDATE RT_MAPPING_M SET Mc_Status = 'R' WHERE Mapping_Id = pMappingId;
  UPDATE RT_MAPPING_FORMULA_M SET Mc_Status = 'R' WHERE Mapping_Id = pMappingId;
END //

-- DataMappingFields.updateRecord: a field definition (header and cells) saved by a maker
CREATE OR REPLACE PROCEDURE UpdateDataField(IN pFieldId INT, IN pUserId INT, IN pStatus VARCHAR(1))
BEGIN
  UPDATE RT_FIELD_HDR_M SET Maker_Id = pUserId, Maker_Date = NOW(), Mc_Status = pStatus
    WHERE Field_Id = pFieldId;
  UPDATE RT_MAPPING_FIELDS SET Mc_Status = pStatus WHERE Field_Id = pFieldId;
END //

-- ReportEOD.updateBusinessDate (end of day): every branch's business date moves to the next
-- day that is not a weekly off of RT_BANK_PARAMETERS_M (Weekly_Off1/2: a day name, e.g.
-- 'Sunday')
CREATE OR REPLACE PROCEDURE RT_business_dates_Cal()
BEGIN
  DECLARE vOff1, vOff2 VARCHAR(20);
  SELECT Weekly_Off1, Weekly_Off2 INTO vOff1, vOff2 FROM RT_BANK_PARAMETERS_M LIMIT 1;
  UPDATE RT_BUSINESS_DATE_M SET Business_Date = Business_Date + INTERVAL 1 DAY;
  REPEAT
    UPDATE RT_BUSINESS_DATE_M SET Business_Date = Business_Date + INTERVAL 1 DAY
      WHERE DAYNAME(Business_Date) IN (vOff1, vOff2);
  UNTIL ROW_COUNT() = 0 END REPEAT;
END //
DELIMITER ;

-- Data mapping: the next mapping and field-definition ids; the masters the field editor offers
-- (MastersBean, Report bundle), a frequency and a rounding rule
INSERT IGNORE INTO RT_SEQUENCE_M (Seq_Type, Seq_ID) VALUES ('Mapping_Id', 1), ('Field_Id', 1);
INSERT IGNORE INTO RT_GENERIC_MASTERS_M (Mst_Id, Mst_Type, Mst_Code, Name_0, Name_1) VALUES
  (1601, 'frequency', 'Monthly', 'Monthly', 'Mensuel'),
  (1602, 'rounding factor', '1', 'Units', 'Unites'),
  (1603, 'rounding factor', '1000', 'Thousands', 'Milliers'),
  (1604, 'no data sign', 'Blank', 'Blank', 'Vide'),
  (1605, 'no data sign', '0', 'Zero', 'Zero'),
  (1606, 'zero data sign', 'BLANK', 'Blank', 'Vide'),
  (1607, 'zero data sign', '0', 'Zero', 'Zero'),
  (1608, 'minus sign', '-', 'Minus', 'Moins'),
  (1609, 'minus sign', '()', 'Brackets', 'Parentheses'),
  (1610, 'total', 'Yes', 'Totalled', 'Total'),
  (1611, 'total', 'No', 'Not totalled', 'Sans total'),
  (1612, 'rounding type', 'Rounding', 'Rounding', 'Arrondi'),
  (1613, 'rounding rule', 'Half up', 'Half up', 'Au plus proche');
INSERT INTO RT_ROUNDING_RULES_M (Rounding_Id, Rounding_Type, Length, Rounding_Rl)
  SELECT 1601, 1612, 2, 1613 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM RT_ROUNDING_RULES_M WHERE Rounding_Id = 1601);

-- The weekly offs end of day skips (the head office branch and its business date are
-- seeded above)
UPDATE RT_BANK_PARAMETERS_M SET Weekly_Off1 = 'Saturday', Weekly_Off2 = 'Sunday'
WHERE Weekly_Off1 IS NULL AND Weekly_Off2 IS NULL;


-- The report register designer. ReportRegisterDao.insertReport takes the new Rep_Id
-- from the 'Rep_Id' sequence. A list's SQL is checked on its data source, a row of
-- RT_DATABASEINFO_M (cConnection.getConnection): row 1 above, the generated-data Derby database
-- myDB (ERDataBase, KAUT_DERBY_DB_PATH). List types are the generic masters 949 (fixed column),
-- 950 (multi-section) and 955 (fixed page), the ids ReportRegisterListDao compares with (the
-- engine inner-joins a list's List_Type to a generic master). The designer gives a list's fields
-- the bank parameters' rounding factor, no-data, zero-data and minus signs and total, which the
-- engine inner-joins to the generic masters of report definitions above.
INSERT IGNORE INTO RT_SEQUENCE_M (Seq_Type, Seq_ID) VALUES ('Rep_Id', 1);
INSERT IGNORE INTO RT_GENERIC_MASTERS_M (Mst_Id, Mst_Type, Mst_Code, Name_0, Name_1) VALUES
  (949, 'List Type', 'Fixed Column', 'Fixed column', 'Fixed column'),
  (950, 'List Type', 'Multi Section', 'Multi-section', 'Multi-section'),
  (955, 'List Type', 'Fixed Page', 'Fixed page', 'Fixed page');
UPDATE RT_BANK_PARAMETERS_M SET Rounding_Rule = 0, Rounding_Factors = 106, No_Data_Sign = 107,
  Zero_Data_Sign = 108, Minus_Sign = 109, Total = 110 WHERE Rounding_Factors IS NULL;

-- ReportRegisterDao.getColumn reads a tool-database table's columns through the SQL Server
-- catalogue (sysobjects a, syscolumns b where a.id=b.id and a.name=?).
CREATE VIEW sysobjects AS
  SELECT TABLE_NAME AS id, TABLE_NAME AS name FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE();
CREATE VIEW syscolumns AS
  SELECT TABLE_NAME AS id, COLUMN_NAME AS name FROM information_schema.COLUMNS
  WHERE TABLE_SCHEMA = DATABASE();

DELIMITER //
-- ReportRegisterDao.updateRecord: the register row is marked with the status (bundle
-- "report" key Modify) by the user who modifies it.
CREATE OR REPLACE PROCEDURE UpdateReportRegister(IN pRepId INT, IN pUserId INT, IN pStatus VARCHAR(1))
BEGIN
  UPDATE RT_REPORT_REGISTER_M SET Mc_Status = pStatus, Maker_ID = pUserId, Maker_Date = NOW()
  WHERE Rep_Id = pRepId;
END //

-- ReportListColumn.insertListDetail, insertListDetailSP: a list's columns and fields go
-- before the columns its SQL now returns are written again.
CREATE OR REPLACE PROCEDURE DeleteFieldForExcuteProc(IN pRepId INT, IN pSecId INT, IN pListId INT,
  IN pFieldId VARCHAR(50), IN pUserId VARCHAR(50))
BEGIN
  DELETE FROM RT_REPORT_LIST_COL_M WHERE Rep_Id = pRepId AND Sec_Id = pSecId AND List_Id = pListId;
  DELETE FROM RT_MULTI_SECTION_FIELDS_M WHERE Rep_Id = pRepId AND Sec_Id = pSecId AND List_Id = pListId;
END //
DELIMITER ;

-- Previously generated reports and report charts. A generated run (RT_GENERATION_LOG_DTL, named
-- R<batch>_<rep>) saves its XML as <Runtime_Format_Path_Output_Xml>/<Report_Output_Name>.xml
-- (SelectReport.deleteReport), and the chart processors write each chart beside it as <that path
-- without .xml>_c<n>.png, so the folder's path holds no dot.
INSERT INTO FOLDERS (FolderId, Name) VALUES (1701, '/Sales');
-- DataGrid shows a report's style by its description
INSERT INTO SELECTBL (SelectId, Val, Description) VALUES ('RPTSTYLE', '0', 'Standard');
-- PageGenerator pages by Record_Per_Page; the output and saved-XML folders of generated runs
UPDATE RT_BANK_PARAMETERS_M SET Record_Per_Page = 10 WHERE Record_Per_Page IS NULL;
UPDATE RT_BANK_PARAMETERS_M SET Runtime_Format_Path_Output = 'src/main/webapp/RRTemp'
WHERE Runtime_Format_Path_Output IS NULL;
UPDATE RT_BANK_PARAMETERS_M SET Runtime_Format_Path_Output_Xml = 'src/main/webapp/RRTemp/XML'
WHERE Runtime_Format_Path_Output_Xml IS NULL;

-- The scheduler: ScheduleReportController runs each due schedule as the login 'Administrator'
-- (its branch and role 'Admin': the previous-reports grid shows a report's runs only behind a
-- run made by that role; locked: LoginAllowed 0, no password). The role 'Admin' the code names
-- (menus, generation and previous-report rights) stands in RT_ROLE_M, so the role pages offer it.
INSERT INTO RT_USERS_M (LoginId, FirstNameEng, LastNameEng, RoleCode, BranchId, LoginAllowed)
VALUES ('Administrator', 'Scheduler', '', 'Admin', 1, 0);
INSERT INTO RT_ROLE_M (Role_ID, RoleCode, RoleName_0, RoleName_1, Description_0, Description_1, EffectiveDate)
VALUES (2, 'Admin', 'Admin', 'Admin', 'Scheduler', 'Scheduler', NOW());

-- ===================================================================
-- Stored procedures the code calls that are not written here:
--   rt_batch_parameter(IN branchId INT, OUT batchId INT, OUT batchDate DATE, OUT message VARCHAR)
--       gen.ReportContainerList.java:144, ReportGenerator.java:151 (next batch id and date)
--   rt_ScheduleGenerationDateCalculation(IN repId INT, IN branchId INT, IN businessDate VARCHAR,
--       OUT repId INT, OUT branchId INT, OUT genDataAsOn VARCHAR, OUT executionDate VARCHAR)
--       gen.SchedulerGenerationDate.java:158 (ReportSchedulerDAO's superclass)
-- Only gen.ReportContainerList, gen.ReportSchedulerDAO and the default-package ReportGenerator
-- call them, and nothing calls those.
-- ===================================================================
