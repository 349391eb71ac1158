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

-- RT_BANK_PARAMETERS_M, only the two columns the mail senders read (issue 3: SendMailUsage,
-- NewMail): the SMTP host and the sender address. The full table (ParametersDAO's columns)
-- comes with the schema work.
CREATE TABLE RT_BANK_PARAMETERS_M (
  Admin_email_id VARCHAR(200),
  ServerIP VARCHAR(100)
);

INSERT INTO RT_BANK_PARAMETERS_M (Admin_email_id, ServerIP) VALUES ('admin@localhost', '127.0.0.1');
