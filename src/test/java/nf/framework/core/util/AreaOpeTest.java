/*
 * Plain JUnit test of AreaOpe's lookups. A code such as 7000 names a province, 7003 a city in it
 * and 7003.2 a town, each name prefixed by its parents' names, while a fourth level such as
 * 7003.2.1 gives an empty string. The list checks compare AreaBean.toString, which shows the code,
 * then a space, then the name.
 */
package nf.framework.core.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class AreaOpeTest {

	@Test
	public void namesCodesAndListsProvincesCitiesAndTownsFromTheShippedList() {
		assertEquals("浙江省", AreaOpe.GetArea("7000"));
		assertEquals("浙江省温州市", AreaOpe.GetArea("7003"));
		assertEquals("浙江省温州市龙湾区", AreaOpe.GetArea("7003.2"));
		assertEquals("", AreaOpe.GetArea("7003.2.1"));

		List<AreaOpe.AreaBean> provinces = AreaOpe.getProvinces();
		assertEquals("[1000 河北省, 1500 山西省, 6500 江苏省, 7000 浙江省]", provinces.toString());
		List<AreaOpe.AreaBean> cities = AreaOpe.getCits("1000");
		assertEquals(11, cities.size());
		assertEquals("1001 石家庄市", cities.get(0).toString());
		assertEquals("1011 衡水市", cities.get(10).toString());
		List<AreaOpe.AreaBean> towns = AreaOpe.getTowns("7003");
		assertEquals(9, towns.size());
		assertEquals("7003.1 鹿城区", towns.get(0).toString());
		assertEquals("7003.9 泰顺县", towns.get(8).toString());
	}
}
