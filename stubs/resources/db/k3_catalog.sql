-- Stand-in for the K3 server's catalogue database: the account sets installed on that server.
create table t_ad_kdAccount_gl (
	FAcctID int primary key,
	FAcctNumber varchar(30),
	FAcctName nvarchar(100),
	FDBName varchar(100)
);
insert into t_ad_kdAccount_gl values (1, '001', '示例商贸有限公司', 'AIS20201101');
insert into t_ad_kdAccount_gl values (2, '002', '新建未启用账套', 'AIS20210101');
