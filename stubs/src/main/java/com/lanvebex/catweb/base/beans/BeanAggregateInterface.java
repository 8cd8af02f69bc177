/* Stand-in for the portal framework: a bean made of other beans. */
package com.lanvebex.catweb.base.beans;

public interface BeanAggregateInterface {
    Object[] getBeans();
}
