-- Stand-in for a K3 account-set database whose general ledger was never started (AIS20210101): the import stops at its system profile.
create table t_SystemProfile (FCategory varchar(30), FKey varchar(50), FValue nvarchar(255));
insert into t_SystemProfile values ('General','CompanyName','新建未启用账套');
