-- Stand-in for a K3 account-set database (AIS20201101): the tables the import reads, with a small sample set.
create table t_SystemProfile (FCategory varchar(30), FKey varchar(50), FValue nvarchar(255));
create table t_AcctClass (FClassID int primary key, FName nvarchar(40));
create table t_AcctGroup (FGroupID int primary key, FClassID int, FName nvarchar(40));
create table t_Account (FAccountID int primary key, FNumber varchar(40), FName nvarchar(80), FLevel int, FDetail bit,
	FParentID int, FGroupID int, FDC int, FCurrencyID int, FMeasureUnitID int, FDetailID int, FIsCash bit, FIsBank bit,
	FJournal bit, FIsCashFlow bit, FAdjustRate bit, FContact bit);
create table t_ItemClass (FItemClassID int primary key, FNumber varchar(30), FName nvarchar(80));
create table t_Item (FItemID int primary key, FItemClassID int, FNumber varchar(80), FName nvarchar(80), FParentID int, FDetail bit);
create table t_ItemDetail (FDetailID int primary key, FDetailCount int not null default 0, F1 int not null default 0,
	F2 int not null default 0, F3 int not null default 0, F4 int not null default 0, F5 int not null default 0,
	F8 int not null default 0, F3001 int not null default 0);
create table t_SubMessage (FInterID int primary key, FTypeID int, FID varchar(30), FName nvarchar(80));
create table t_Emp (FItemID int primary key, FDepartmentID int, FEmpGroup int);
create table t_UnitGroup (FUnitGroupID int primary key, FNumber varchar(30), FName nvarchar(80));
create table t_MeasureUnit (FMeasureUnitID int primary key, FUnitGroupID int, FNumber nvarchar(30), FName nvarchar(80), FCoefficient decimal(18,4));
create table t_ICItem (FItemID int primary key, FModel nvarchar(80), FUnitID int, FStoreUnitID int, FSaleUnitID int, FOrderUnitID int, FDefaultLoc int);
create table t_Currency (FCurrencyID int primary key, FNumber varchar(10), FName nvarchar(40), FExchangeRate decimal(18,8), FOperator varchar(1), FScale int);
create table t_PeriodDate (FYear int, FPeriod int, FPeriodStart date, FPeriodEnd date);
create table t_CashFlowItem (FItemID int primary key, FNumber varchar(30), FName nvarchar(80), FParentID int);
create table t_Settle (FItemID int primary key, FNumber varchar(30), FName nvarchar(80), FParentID int);
create table t_Explanation (FExplanationID int primary key, FNumber varchar(30), FName nvarchar(255), FParentID int, FAccountID int);
create table t_VoucherGroup (FGroupID int primary key, FName nvarchar(20));
create table t_Voucher (FVoucherID int primary key, FDate date, FYear int, FPeriod int, FGroupID int, FNumber int, FChecked bit);
create table t_VoucherEntry (FVoucherID int, FEntryID int, FExplanation nvarchar(255), FAccountID int, FAccountID2 int, FDetailID int,
	FCurrencyID int, FExchangeRate decimal(18,8), FDC int, FAmountFor decimal(18,2), FAmount decimal(18,2), FQuantity decimal(18,4),
	FMeasureUnitID int, FUnitPrice decimal(18,4), FSettleTypeID int, FSettleNo varchar(60), primary key (FVoucherID, FEntryID));
create table t_Balance (FYear int, FPeriod int, FAccountID int, FDetailID int, FCurrencyID int,
	FBeginBalanceFor decimal(18,2), FDebitFor decimal(18,2), FCreditFor decimal(18,2), FYtdDebitFor decimal(18,2), FYtdCreditFor decimal(18,2),
	FBeginBalance decimal(18,2), FDebit decimal(18,2), FCredit decimal(18,2), FYtdDebit decimal(18,2), FYtdCredit decimal(18,2),
	FBeginQty decimal(18,4), FDebitQty decimal(18,4), FCreditQty decimal(18,4), FYtdDebitQty decimal(18,4), FYtdCreditQty decimal(18,4));
-- Opening items of accounts kept by contact (往来), one row per open bill.
create table t_ContactInit (FAccountID int, FDetailID int, FCurrencyID int, FBillNo varchar(60), FDate date,
	FAmountFor decimal(18,2), FAmount decimal(18,2), FQty decimal(18,4));

insert into t_SystemProfile values ('GL','StartYear','2020'), ('GL','StartPeriod','11'), ('GL','CurrentYear','2021'),
	('GL','CurrentPeriod','2'), ('General','CompanyName','示例商贸有限公司');
insert into t_AcctClass values (1,'资产'), (2,'负债'), (4,'权益'), (5,'成本'), (6,'损益');
insert into t_AcctGroup values (101,1,'流动资产'), (102,1,'非流动资产'), (201,2,'流动负债'), (401,4,'所有者权益'), (501,5,'成本'),
	(601,6,'营业收入'), (602,6,'期间费用');
-- Currencies: FCurrencyID 1 is the native one. FCurrencyID 0 on an account means it is kept in every currency.
insert into t_Currency values (1,'RMB','人民币',1,'*',2), (2,'USD','美元',6.5,'*',2), (3,'HKD','港币',0.85,'*',2);
insert into t_UnitGroup values (1,'01','数量组'), (2,'02','重量组');
insert into t_MeasureUnit values (1,1,'PCS','个',1), (2,1,'箱','箱',12), (3,2,'KG','千克',1);
insert into t_ItemClass values (1,'001','客户'), (2,'002','部门'), (3,'003','职员'), (4,'004','物料'), (5,'005','仓库'),
	(8,'008','供应商'), (3001,'3001','项目');
insert into t_Item values
	(101,1,'01','华东客户',0,0), (102,1,'01.01','上海客户',101,0), (103,1,'01.01.001','上海甲公司',102,1), (104,1,'002','零散客户',0,1),
	(201,2,'01','行政部',0,1), (202,2,'02','销售部',0,1), (203,2,'02.01','销售一部',202,1),
	(301,3,'001','张三',0,1), (302,3,'002','李四',0,1), (303,3,'003','王五',0,1),
	(401,4,'01','商品类',0,0), (402,4,'01.001','商品A',401,1), (403,4,'002','散件B',0,1),
	(501,5,'01','总仓',0,1), (502,5,'01.01','成品仓',501,1),
	(801,8,'01','原料供应商',0,0), (804,8,'01.01','华北供应商',801,0), (802,8,'01.01.001','北京乙公司',804,1), (803,8,'002','临时供应商',0,1),
	(3101,3001,'01','研发项目',0,1), (3102,3001,'01.01','新品研发',3101,1);
insert into t_SubMessage values (1,30,'01','管理人员'), (2,30,'02','销售人员');
insert into t_Emp values (301,201,1), (302,203,2), (303,0,0);
insert into t_ICItem values (402,'A-100',1,2,1,1,502), (403,'B-20',3,3,3,3,0);
-- Detail 0 is "no items". Account details (1-5) hold -1 for each linked class; balance and entry details hold the FItemID.
insert into t_ItemDetail (FDetailID, FDetailCount, F1, F2, F3, F4, F5, F8, F3001) values
	(0,0,0,0,0,0,0,0,0), (1,1,-1,0,0,0,0,0,0), (2,2,0,-1,-1,0,0,0,0), (3,1,0,0,0,0,0,0,-1), (4,1,0,0,0,0,0,-1,0), (5,2,0,0,0,-1,-1,0,0),
	(11,1,103,0,0,0,0,0,0), (12,1,104,0,0,0,0,0,0), (13,2,0,201,301,0,0,0,0), (14,1,0,0,0,0,0,0,3102), (15,1,0,0,0,0,0,802,0),
	(16,2,0,0,0,402,502,0,0), (17,2,0,203,302,0,0,0,0);
insert into t_Account values
	(1,'1001','库存现金',1,1,0,101,1,1,0,0,1,0,1,1,0,0),
	(2,'1002','银行存款',1,0,0,101,1,1,0,0,0,1,1,1,0,0),
	(3,'100201','人民币户',2,1,2,101,1,1,0,0,0,1,1,1,0,0),
	(4,'100202','外币户',2,1,2,101,1,0,0,3,0,1,1,1,1,0),
	(5,'1012','其他货币资金',1,0,0,101,1,2,0,0,0,0,0,0,1,0),
	(6,'101201','外埠存款',2,1,5,101,1,2,0,0,0,0,0,0,1,0),
	(7,'1122','应收账款',1,1,0,101,1,1,0,1,0,0,0,0,0,1),
	(8,'1405','库存商品',1,1,0,101,1,1,1,5,0,0,0,0,0,0),
	(9,'1601','固定资产',1,0,0,102,1,1,0,0,0,0,0,0,0,0),
	(10,'160101','房屋建筑物',2,1,9,102,1,1,0,0,0,0,0,0,0,0),
	(11,'160102','累计折旧',2,1,9,102,-1,1,0,0,0,0,0,0,0,0),
	(12,'2202','应付账款',1,1,0,201,-1,1,0,4,0,0,0,0,0,1),
	(13,'4001','实收资本',1,1,0,401,-1,1,0,0,0,0,0,0,0,0),
	(14,'5001','生产成本',1,1,0,501,1,1,0,3,0,0,0,0,0,0),
	(15,'6001','主营业务收入',1,1,0,601,-1,1,0,0,0,0,0,0,0,0),
	(16,'6602','管理费用',1,0,0,602,1,1,0,0,0,0,0,0,0,0),
	(17,'660201','办公费',2,1,16,602,1,1,0,2,0,0,0,0,0,0),
	(18,'660202','差旅费',2,1,16,602,1,1,0,0,0,0,0,0,0,0);
insert into t_PeriodDate values
	(2020,1,'2020-01-01','2020-01-31'), (2020,2,'2020-02-01','2020-02-29'), (2020,3,'2020-03-01','2020-03-31'), (2020,4,'2020-04-01','2020-04-30'),
	(2020,5,'2020-05-01','2020-05-31'), (2020,6,'2020-06-01','2020-06-30'), (2020,7,'2020-07-01','2020-07-31'), (2020,8,'2020-08-01','2020-08-31'),
	(2020,9,'2020-09-01','2020-09-30'), (2020,10,'2020-10-01','2020-10-31'), (2020,11,'2020-11-01','2020-11-30'), (2020,12,'2020-12-01','2020-12-31'),
	(2021,1,'2021-01-01','2021-01-31'), (2021,2,'2021-02-01','2021-02-28'), (2021,3,'2021-03-01','2021-03-31'), (2021,4,'2021-04-01','2021-04-30'),
	(2021,5,'2021-05-01','2021-05-31'), (2021,6,'2021-06-01','2021-06-30'), (2021,7,'2021-07-01','2021-07-31'), (2021,8,'2021-08-01','2021-08-31'),
	(2021,9,'2021-09-01','2021-09-30'), (2021,10,'2021-10-01','2021-10-31'), (2021,11,'2021-11-01','2021-11-30'), (2021,12,'2021-12-01','2021-12-31');
insert into t_CashFlowItem values (1,'01','经营活动产生的现金流量',0), (2,'01.01','销售商品、提供劳务收到的现金',1), (3,'01.02','购买商品、接受劳务支付的现金',1);
insert into t_Settle values (1,'01','现金',0), (2,'02','支票',0), (3,'02.01','现金支票',2), (4,'02.02','转账支票',2), (5,'03','电汇',0);
insert into t_Explanation values (1,'01','收款',0,0), (2,'01.01','收到货款',1,7), (3,'02','费用',0,0), (4,'02.01','报销办公费',3,17);
insert into t_VoucherGroup values (1,'记'), (2,'收');
-- Opening balances at the start period 2020-11; amounts signed debit-positive.
insert into t_Balance values
	(2020,11,1,0,1, 5000,0,0,12000,9000, 5000,0,0,12000,9000, 0,0,0,0,0),
	(2020,11,3,0,1, 200000,0,0,0,0, 200000,0,0,0,0, 0,0,0,0,0),
	(2020,11,4,0,2, 10000,0,0,0,0, 65000,0,0,0,0, 0,0,0,0,0),
	(2020,11,4,0,3, 20000,0,0,0,0, 17000,0,0,0,0, 0,0,0,0,0),
	(2020,11,6,0,2, 2000,0,0,0,0, 13000,0,0,0,0, 0,0,0,0,0),
	(2020,11,7,11,1, 30000,0,0,0,0, 30000,0,0,0,0, 0,0,0,0,0),
	(2020,11,7,12,1, 20000,0,0,0,0, 20000,0,0,0,0, 0,0,0,0,0),
	(2020,11,8,16,1, 5000,0,0,0,0, 5000,0,0,0,0, 100,0,0,0,0),
	(2020,11,10,0,1, 300000,0,0,0,0, 300000,0,0,0,0, 0,0,0,0,0),
	(2020,11,11,0,1, -60000,0,0,0,0, -60000,0,0,0,0, 0,0,0,0,0),
	(2020,11,12,15,1, -40000,0,0,0,0, -40000,0,0,0,0, 0,0,0,0,0),
	(2020,11,13,0,1, -565000,0,0,0,0, -565000,0,0,0,0, 0,0,0,0,0),
	(2020,11,14,14,1, 10000,0,0,0,0, 10000,0,0,0,0, 0,0,0,0,0);
insert into t_ContactInit values (7,11,1,'FP2010001','2020-10-12',20000,20000,0), (7,11,1,'FP2010002','2020-10-25',10000,10000,0),
	(7,12,1,'FP2010003','2020-10-28',20000,20000,0), (12,15,1,'CG2010001','2020-10-20',40000,40000,0);
insert into t_Voucher values (1,'2020-11-05',2020,11,1,1,1), (2,'2020-11-20',2020,11,1,2,1), (3,'2020-12-10',2020,12,2,1,1),
	(4,'2020-12-15',2020,12,1,1,1), (5,'2021-01-10',2021,1,1,1,1), (6,'2021-02-05',2021,2,1,1,0);
insert into t_VoucherEntry values
	(1,0,'收回上海甲公司货款',4,7,0,2,6.5,1,1000,6500,0,0,0,5,'TT2011001'),
	(1,1,'收回上海甲公司货款',7,4,11,1,1,0,6500,6500,0,0,0,0,''),
	(2,0,'购入商品A',8,12,16,1,1,1,6000,6000,10,2,600,0,''),
	(2,1,'购入商品A',12,8,15,1,1,0,6000,6000,0,0,0,0,''),
	(3,0,'销售收款',3,15,0,1,1,1,10000,10000,0,0,0,4,'ZZ2012001'),
	(3,1,'销售收款',4,15,0,3,0.85,1,1000,850,0,0,0,0,''),
	(3,2,'销售收款',15,3,0,1,1,0,10850,10850,0,0,0,0,''),
	(4,0,'报销办公费',17,1,13,1,1,1,800,800,0,0,0,0,''),
	(4,1,'报销办公费',1,17,0,1,1,0,800,800,0,0,0,1,''),
	(5,0,'新品研发领用',14,3,14,1,1,1,2000,2000,0,0,0,0,''),
	(5,1,'新品研发领用',3,14,0,1,1,0,2000,2000,0,0,0,0,''),
	(6,0,'报销办公费',17,1,17,1,1,1,300,300,0,0,0,0,''),
	(6,1,'报销办公费',1,17,0,1,1,0,300,300,0,0,0,1,'');
