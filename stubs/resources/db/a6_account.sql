-- Stand-in for the host's A6 account database (A6_001, A6_002): the tables and view the K3 import reads and writes, with the rows a new account already has.
create table CO_CorporationInfo (cGUID varchar(40) primary key, cAccName nvarchar(100), cTradeFinCode varchar(10));
create table CO_SysInit (cGUID varchar(40) primary key, cSubSysCode varchar(10), iYear int, iMonth int, iInitYear int, iInitMonth int, iInitState int);
create table CO_SysClosing (cGUID varchar(40) primary key, cSubSysCode varchar(10), iYear int, iMonth int, cSign varchar(2));
create table PT_SequenceKeyTable (cGUID varchar(40) primary key, cKey varchar(100), iValue int);
create table GL_Period (cGUID varchar(40) primary key, cParentID varchar(40), iYear int, iMonth int, iLeaf int, dBeginDate date, dEndDate date);
create table GL_Currency (cGUID varchar(40) primary key, cCode varchar(10), cName nvarchar(40), iNative int, cOperator varchar(1), iCurRate numeric(28,8));
create table GL_ExchangRate (cGUID varchar(40) primary key, cCurGUID varchar(40), iYear int, iMonth int, dCurDate date, iCurRate numeric(28,8));
create view v_gl_AC_Currency as select cGUID, cCode, cName, iNative, cOperator, iCurRate from GL_Currency;
create table CM_UnitClass (cGUID varchar(40) primary key, cCode varchar(40), cName nvarchar(80), iRateFlag int);
create table CM_Unit (cGUID varchar(40) primary key, cCode nvarchar(40), cName nvarchar(80), cClassGUID varchar(40), iChangeRate numeric(28,8));
create table CM_Department (cGUID varchar(40) primary key, cCode varchar(80), cName nvarchar(80), cSName nvarchar(80), cParentID varchar(40));
create table CM_EmployeeType (cGUID varchar(40) primary key, cCode varchar(80), cName nvarchar(80), cSName nvarchar(80), cParentID varchar(40));
create table CM_Employee (cGUID varchar(40) primary key, cCode varchar(80), cName nvarchar(80), cDeptGUID varchar(40), cEmployeeTypeGUID varchar(40),
	iForeigner int, iStopPayment int, iDimission int);
create table CM_CustomerClass (cGUID varchar(40) primary key, cCode varchar(80), cName nvarchar(80), cSName nvarchar(80), cParentID varchar(40));
create table CM_Customer (cGUID varchar(40) primary key, cCode varchar(80), cName nvarchar(80), cClassGUID varchar(40));
create table CM_SupplierClass (cGUID varchar(40) primary key, cCode varchar(80), cName nvarchar(80), cSName nvarchar(80), cParentID varchar(40));
create table CM_Supplier (cGUID varchar(40) primary key, cCode varchar(80), cName nvarchar(80), cClassGUID varchar(40));
create table CM_Storehouse (cGUID varchar(40) primary key, cCode varchar(80), cName nvarchar(80), cParentID varchar(40));
create table CM_MatClass (cGUID varchar(40) primary key, cCode varchar(80), cName nvarchar(80), cSName nvarchar(80), cParentID varchar(40));
create table CM_Material (cGUID varchar(40) primary key, cMatCode varchar(80), cMatName nvarchar(80), cSpec nvarchar(80), cMatCGUID varchar(40),
	cParentID varchar(40), iLeaf int, cStoreGUID varchar(40), cUnitGUID varchar(40), cStkUnitID varchar(40), cSaUGUID varchar(40), cPuUGUID varchar(40));
create table GL_AcctItemType (cGUID varchar(40) primary key, cCode varchar(40), cName nvarchar(80), cSQLTableName varchar(60));
-- Table of the first custom item class (importOtherItems numbers them GL_AcctIItemType00001, 00002, ...).
create table GL_AcctIItemType00001 (cGUID varchar(40) primary key, cCode varchar(80), cName nvarchar(80), cParentID varchar(40));
create table GL_AccountType (cGUID varchar(40) primary key, cCode varchar(10), cName nvarchar(40), cNameEn varchar(40));
create table GL_Account (cGUID varchar(40) primary key, cCode varchar(40), cName nvarchar(80), cFullName nvarchar(255), cParentID varchar(40),
	iLevel int, iLeaf int, cAcctTypeGUID varchar(40), cCurGUID varchar(40), cUOMGUID varchar(40), iBalanceDir int, iJournal int, iBank int,
	iCash int, iCashFlow int, iAdjustRate int, iBookType int, iContact int, iAcctItem int);
create table GL_AccountLine (cGUID varchar(40) primary key, cAcctGUID varchar(40), cAcctItemTypeGUID varchar(40), cRelView int);
create table GL_CashflowItem (cGUID varchar(40) primary key, cCode varchar(40), cName nvarchar(120), cParentID varchar(40));
create table CA_SettleMode (cGUID varchar(40) primary key, cCode varchar(40), cName nvarchar(80), cParentID varchar(40));
create table GL_VoucherType (cGUID varchar(40) primary key, cCode varchar(20), cName nvarchar(40));
create table GL_Summary (cGUID varchar(40) primary key, cCode varchar(40), cName nvarchar(255), cParentID varchar(40), cRelaAcct varchar(40));
create table GL_AccountBook (cGUID varchar(40) primary key, iYear int, iMonth int, cAcctGUID varchar(40), cCurGUID varchar(40), cUomGUID varchar(40),
	iInitAMT numeric(28,8), iInitAMT_F numeric(28,8), iInitQTY numeric(28,8), iDebitAMT numeric(28,8), iDebitAMT_F numeric(28,8),
	iDebitQTY numeric(28,8), iCreditAMT numeric(28,8), iCreditAMT_F numeric(28,8), iCreditQTY numeric(28,8), iYearDebitAMT numeric(28,8),
	iYearDebitAMT_F numeric(28,8), iYearDebitQTY numeric(28,8), iYearCreditAMT numeric(28,8), iYearCreditAMT_F numeric(28,8),
	iYearCreditQTY numeric(28,8), cTimeStamp varchar(40));
create table GL_AssistBook (cGUID varchar(40) primary key, iYear int, iMonth int, cAcctGUID varchar(40), cCurGUID varchar(40), cUomGUID varchar(40),
	iInitAMT numeric(28,8), iInitAMT_F numeric(28,8), iInitQTY numeric(28,8), iDebitAMT numeric(28,8), iDebitAMT_F numeric(28,8),
	iDebitQTY numeric(28,8), iCreditAMT numeric(28,8), iCreditAMT_F numeric(28,8), iCreditQTY numeric(28,8), iYearDebitAMT numeric(28,8),
	iYearDebitAMT_F numeric(28,8), iYearDebitQTY numeric(28,8), iYearCreditAMT numeric(28,8), iYearCreditAMT_F numeric(28,8),
	iYearCreditQTY numeric(28,8), cCustGUID varchar(40), cDeptGUID varchar(40), cEmpGUID varchar(40), cSupGUID varchar(40),
	cMateGUID varchar(40), cStorGUID varchar(40), cAccItemGUID1 varchar(40), cAccItemGUID2 varchar(40), cAccItemGUID3 varchar(40),
	cAccItemGUID4 varchar(40), cAccItemGUID5 varchar(40), cAccItemGUID6 varchar(40), cAccItemGUID7 varchar(40), cAccItemGUID8 varchar(40),
	cAccItemGUID9 varchar(40), cAccItemGUID10 varchar(40));
-- cGUID has a default: the import sets none on check rows.
create table GL_AcctCheckInit (cGUID varchar(40) default newid() primary key, cAssistBookGUID varchar(40), iYear int, iMonth int,
	cAcctGUID varchar(40), cCurGUID varchar(40), cTranNo varchar(60), dTranDate date, iInitAMT numeric(28,8), iInitAMT_F numeric(28,8),
	iInitQTY numeric(28,8), cCustGUID varchar(40), cDeptGUID varchar(40), cEmpGUID varchar(40), cSupGUID varchar(40), cMateGUID varchar(40),
	cStorGUID varchar(40), cAccItemGUID1 varchar(40), cAccItemGUID2 varchar(40), cAccItemGUID3 varchar(40), cAccItemGUID4 varchar(40),
	cAccItemGUID5 varchar(40), cAccItemGUID6 varchar(40), cAccItemGUID7 varchar(40), cAccItemGUID8 varchar(40), cAccItemGUID9 varchar(40),
	cAccItemGUID10 varchar(40));
create table GL_Voucher (cGUID varchar(40) primary key, cVouTypeGUID varchar(40), csign varchar(20), ino_id varchar(20), iYear int, iMonth int,
	dVouDate date, iStatus int, iPost int default 0, iTranType int, cSysType varchar(10), cCreatorGUID varchar(40),
	iDebitTotal numeric(28,8), iCreditTotal numeric(28,8), iDebitTotal_F numeric(28,8), iCreditTotal_F numeric(28,8));
create table GL_VoucherLine (cGUID varchar(40) primary key, cVouGUID varchar(40), iRows int, cSummary nvarchar(255), cAcctGUID varchar(40),
	cAcctDispName nvarchar(255), cOppAcctGUID varchar(40), cCurGUID varchar(40), iCurRate numeric(28,8), iDebitAMT numeric(28,8),
	iCreditAMT numeric(28,8), iDebitAMT_F numeric(28,8), iCreditAMT_F numeric(28,8), iDebitQTY numeric(28,8), iCreditQTY numeric(28,8),
	cUOMGUID varchar(40), iUnitPrice numeric(28,8), cSettleTypeGUID varchar(40), cTranNo varchar(60), dTranDate date, iStatus int,
	cCustGUID varchar(40), cDeptGUID varchar(40), cEmpGUID varchar(40), cSupGUID varchar(40), cMateGUID varchar(40), cStorGUID varchar(40),
	cAccItemGUID1 varchar(40), cAccItemGUID2 varchar(40), cAccItemGUID3 varchar(40), cAccItemGUID4 varchar(40), cAccItemGUID5 varchar(40),
	cAccItemGUID6 varchar(40), cAccItemGUID7 varchar(40), cAccItemGUID8 varchar(40), cAccItemGUID9 varchar(40), cAccItemGUID10 varchar(40));

insert into GL_AccountType values ('AT01','01','资产','Asset'), ('AT02','02','负债','Liability'), ('AT03','03','权益','Equity'),
	('AT04','04','成本','Cost'), ('AT05','05','损益','Profit/Loss'), ('AT06','06','净资产','Net Assets'), ('AT07','07','共同','public'),
	('AT08','08','地勘','geologic reconnoitre'), ('AT09','09','资金来源','Source'), ('AT10','10','收入费用','Income/Expenditure'),
	('AT11','11','支出','Expenditure'), ('AT12','12','收入','Income'), ('AT13','13','基金','Fund'), ('AT14','14','资金占用','Occupation');
insert into GL_AcctItemType values ('IT01','01','职员','CM_Employee'), ('IT02','02','客户','CM_Customer'), ('IT03','03','供应商','CM_Supplier'),
	('IT04','04','部门','CM_Department'), ('IT05','05','物品','CM_Material'), ('IT06','06','仓库','CM_Storehouse');
