/*
 * Engine run states: READY at creation, RUNNING during run, then FINISHED.
 */
package com.evvivex.rule.engine;

enum EngineRunStatus { READY, RUNNING, FINISHED }
