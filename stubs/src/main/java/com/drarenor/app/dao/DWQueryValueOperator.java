// Stand-in for the framework DAO's DWQueryValueOperator: the operators a query condition names.
package com.drarenor.app.dao;

public enum DWQueryValueOperator {
    Equals,
    NotEquals,
    GreaterThan,
    GreaterThanOrEqualTo,
    LessThan,
    LessThanOrEqualTo,
    Like,
    NotLike
}
