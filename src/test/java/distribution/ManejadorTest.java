/*
 * Tests Manejador against one browser that is opened once on an inline data-URL page and quit
 * after all tests, so every test shares that page and its state. Page-action tests find elements
 * by id and check their effect, while the spreadsheet tests build a workbook in a temporary folder
 * and read it back. Tests must not depend on each other's changes to the page.
 */
package distribution;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

public class ManejadorTest
{
	private static Manejador manejador;

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@BeforeClass
	public static void abrir()
	{
		manejador = new Manejador();
		// The page holds a text input, a two-option list and a button whose click changes its own
		// text to "hecho".
		manejador.startBrowser("data:text/html,<title>Prueba</title><input id='campo'>"
				+ "<select id='lista'><option>uno</option><option>dos</option></select>"
				+ "<button id='boton' onclick='this.textContent=\"hecho\"'>ir</button>");
	}

	@AfterClass
	public static void cerrar()
	{
		manejador.getDriver().quit();
	}

	private WebElement elemento(String id)
	{
		return manejador.getDriver().findElement(By.id(id));
	}

	@Test
	public void abreLaPagina()
	{
		assertEquals("Prueba", manejador.getDriver().getTitle());
	}

	@Test
	public void escribeSoloTextoNoVacio()
	{
		WebElement campo = elemento("campo");
		// An empty text and a null element both return false, and the field stays empty.
		assertFalse(manejador.setText(campo, ""));
		assertEquals("", campo.getAttribute("value"));
		assertFalse(manejador.setText(null, "hola"));
		assertTrue(manejador.setText(campo, "hola"));
		assertEquals("hola", campo.getAttribute("value"));
	}

	@Test
	public void eligeOpcionPorTexto()
	{
		manejador.selectOption(elemento("lista"), "dos");
		assertEquals("dos", new Select(elemento("lista")).getFirstSelectedOption().getText());
	}

	@Test
	public void pulsaElBoton()
	{
		manejador.click(elemento("boton"));
		assertEquals("hecho", elemento("boton").getText());
	}

	private ArrayList<LinkedHashMap<String, String>> leer(File raiz)
	{
		String dir = System.getProperty("user.dir");
		// Pointing user.dir at the temporary root makes Manejador read only the workbook built
		// there; the finally block restores the old value even if reading throws.
		System.setProperty("user.dir", raiz.getPath());
		try
		{
			return manejador.getDatoHojaCalculo();
		}
		finally
		{
			System.setProperty("user.dir", dir);
		}
	}

	private File libro(String nombre) throws Exception
	{
		File raiz = carpeta.newFolder();
		new File(raiz, "datafile").mkdir();
		WritableWorkbook libro = Workbook.createWorkbook(new File(raiz, "datafile/" + nombre));
		// The second sheet repeats its header, so each row keeps only the later column:
		// "rojo","azul" becomes {color=azul}.
		String[][][] hojas = {{{"nombre", "pais"}, {"Ana", "PE"}, {"Luis", "CL"}},
				{{"color", "color"}, {"rojo", "azul"}, {"verde", "gris"}}};
		for (int n = 0; n < hojas.length; n++)
		{
			WritableSheet hoja = libro.createSheet("hoja" + n, n);
			for (int fila = 0; fila < hojas[n].length; fila++)
				for (int col = 0; col < hojas[n][fila].length; col++)
					hoja.addCell(new Label(col, fila, hojas[n][fila][col]));
		}
		// The workbook must be written and closed before it is read.
		libro.write();
		libro.close();
		return raiz;
	}

	@Test
	public void leeLasFilasSoloDeUnXls() throws Exception
	{
		File raiz = libro("casos.xls");
		String filas = "[{nombre=Ana, pais=PE}, {nombre=Luis, pais=CL}, {color=azul}, {color=gris}]";
		assertEquals(filas, leer(raiz).toString());
		assertEquals(filas, leer(raiz).toString());
		// The same workbook content saved under an .xlsx name is expected to yield no rows.
		assertTrue(leer(libro("casos.xlsx")).isEmpty());
	}
}
