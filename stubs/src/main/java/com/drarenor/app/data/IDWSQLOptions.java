// Stand-in for the framework DAO's IDWSQLOptions: the options handed with a SQL call.
package com.drarenor.app.data;

public interface IDWSQLOptions {
}
