package com.torratro.com.metering.model;

/**
 * Element type of an adapter list that is never filled.
 */
public class WorldPopulation {
}
