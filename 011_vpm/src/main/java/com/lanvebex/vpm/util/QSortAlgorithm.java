package com.lanvebex.vpm.util;

import java.lang.reflect.Method;

/**
 * Quicksort of an array in place. Without a method name the elements are ordered by their
 * toString text; with one, the elements must declare a method of that name taking two elements
 * and returning an int, which is called on the first element to compare it with the second.
 */
public class QSortAlgorithm {

	private static final String OBJECTS_COMPARISON_METHOD = "compareGenericObjects";

	/**
	 * The name of the comparison method elements declare to be sorted their own way.
	 */
	public static String getObjectsComparisonMethod() {
		return OBJECTS_COMPARISON_METHOD;
	}

	/**
	 * Compares two texts ignoring case, then with case; null sorts first.
	 */
	public static int compareStrings(String a, String b) {
		if (a == null)
			return (b == null) ? 0 : -1;
		if (b == null)
			return 1;
		int ret = a.compareToIgnoreCase(b);
		return (ret != 0) ? ret : a.compareTo(b);
	}

	public void sort(Object[] a) throws Exception {
		sort(a, null);
	}

	public void sort(Object[] a, String compareMethod) throws Exception {
		if (a == null || a.length < 2)
			return;
		Method method = null;
		if (compareMethod != null) {
			method = findMethod(a[0].getClass(), compareMethod);
			if (method == null)
				throw new NoSuchMethodException(compareMethod);
			method.setAccessible(true);
		}
		quickSort(a, 0, a.length - 1, method);
	}

	private static Method findMethod(Class cls, String name) {
		for (Class c = cls; c != null; c = c.getSuperclass()) {
			Method[] methods = c.getDeclaredMethods();
			for (int i = 0; i < methods.length; i++)
				if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == 2)
					return methods[i];
		}
		return null;
	}

	private int compare(Object x, Object y, Method method) throws Exception {
		if (method == null)
			return compareStrings(String.valueOf(x), String.valueOf(y));
		return ((Number) method.invoke(x, new Object[] { x, y })).intValue();
	}

	private void quickSort(Object[] a, int left, int right, Method method) throws Exception {
		int i = left;
		int j = right;
		Object pivot = a[(left + right) / 2];
		while (i <= j) {
			while (i < right && compare(a[i], pivot, method) < 0)
				i++;
			while (j > left && compare(pivot, a[j], method) < 0)
				j--;
			if (i <= j) {
				Object tmp = a[i];
				a[i] = a[j];
				a[j] = tmp;
				i++;
				j--;
			}
		}
		if (left < j)
			quickSort(a, left, j, method);
		if (i < right)
			quickSort(a, i, right, method);
	}
}
