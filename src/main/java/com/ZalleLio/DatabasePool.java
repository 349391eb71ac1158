/*
 * Holds one JDBC connection field, initially null, and no methods.
 */
package com.ZalleLio;

import java.sql.Connection;

public class DatabasePool
{
	Connection con = null;
}
