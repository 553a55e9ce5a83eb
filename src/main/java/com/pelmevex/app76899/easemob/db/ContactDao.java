package com.pelmevex.app76899.easemob.db;

public class ContactDao {
}
