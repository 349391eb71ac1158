-- Schema, procedures and seed rows of the report-tool database (MariaDB,
-- lower_case_table_names=1). Loaded by scripts/db.sh reset.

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
  LoginAllowed VARCHAR(1) DEFAULT 'Y'
);

INSERT INTO RT_USERS_M (UserId, LoginId, FirstNameEng, LastNameEng, Password, Email, DESCRIPTION, FOLDERNAME, RoleCode, BranchId, LoginAllowed)
VALUES (1, 'admin', 'Administrator', '', 'admin', 'admin@localhost', 'Administrator', 'admin', '01', 1, 'Y');
