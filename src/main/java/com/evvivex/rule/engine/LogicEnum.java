/*
 * Group keys for conditions; toString gives the map key.
 */
package com.evvivex.rule.engine;

enum LogicEnum {
    and, or
}
