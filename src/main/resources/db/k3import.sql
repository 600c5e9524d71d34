-- The plug-in's tables in acc_sys: relations of K3 account sets to A6 accounts, and the loaded K3 account sets.
create table k3ImportInfo (
	cGUID varchar(40) primary key,
	cK3AccName nvarchar(100),
	cK3DBName varchar(100),
	cA6ACCID varchar(10),
	cA6ACCNAME nvarchar(100),
	cA6DBNAME varchar(100),
	cState char(1)
);
create table k3_accinfo (
	cGUID varchar(40) primary key,
	cAccName nvarchar(100),
	cDBName varchar(100)
);
