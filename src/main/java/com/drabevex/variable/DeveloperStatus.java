package com.drabevex.variable;

/**
 * Which payment servers to use: the production ones or the development ones.
 */
public enum DeveloperStatus {
	Production, Development
}
