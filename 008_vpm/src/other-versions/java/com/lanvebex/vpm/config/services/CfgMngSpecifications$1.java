/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanvebex.vpm.config.services;

class CfgMngSpecifications$1 {}
