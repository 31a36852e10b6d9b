/*
 * Drives one shared Chrome browser through Selenium and loads test data from a spreadsheet. The
 * constructor replaces the static driver, and the element helpers do nothing on null elements or
 * empty text. getDatoHojaCalculo reads the first file in the datafile folder whose name contains
 * "xls" and turns each data row into a map from header to cell text.
 */
package distribution;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.support.ui.Select;

public class Manejador 
{
	/**
	 * Static, so each new Manejador quits the previous browser and replaces the driver seen by all instances.
	 */
	public static WebDriver driver = null;
	private static LinkedHashMap<String, String> mapaTemporal = new LinkedHashMap<>();
	private static ArrayList<LinkedHashMap<String, String>> listaTemporal = new ArrayList<>();
	
	
	public Manejador()
	{
		System.setProperty("webdriver.chrome.driver","./driver/chromedriver");
		if(driver != null)
		driver.quit();
		driver = new ChromeDriver();
		// Every element lookup through this driver waits up to 15 seconds before failing.
		driver.manage().timeouts().implicitlyWait(15,  TimeUnit.SECONDS);
	}
	
	public WebDriver getDriver()
	{	
		return driver;
	}
	
   /**
    * Returns true only when keys were sent; sendKeys types after any text already in the field.
    */
   public boolean setText(WebElement to , String text)
   {
	   boolean bandera = false;
	   if(text != null && !text.isEmpty())
	   {
		   if(to != null)
		   {
			   to.sendKeys(text);
			   bandera = true;
		   }
	   }
	   return bandera;	   
   }
	
	
	public void startBrowser(String webUrl)
	{
		driver.get(webUrl);
		driver.manage().window().maximize();
		try 
		{
			// Fixed ten-second pause after loading; an interrupt is printed and the method returns
			// early.
			Thread.sleep(10000);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
	
	
	public void click(WebElement to)
	{
		if(to != null)
		to.click();
	}
	
	public void selectOption(WebElement drpDown , String txt)
	{ 
	     if(drpDown != null && txt != null && !txt.isEmpty())
	     {
	      Select options = new Select(drpDown);
		  options.selectByVisibleText(txt);
		 }
	}
	
	public ArrayList<LinkedHashMap<String, String>> getDatoHojaCalculo()
    {		
		String ruta = System.getProperty("user.dir") + "/datafile";
		String extension = "";
		String nombreColumna = "";
		String registro = "";
		// A new list per call, so results from an earlier call are not appended to.
		listaTemporal = new ArrayList<>();
		File carpetaRaiz = new File(ruta);
		File[] arregloArchivo = carpetaRaiz.listFiles();
		
		for(int i=0 ; i<arregloArchivo.length;i++)
		{
			 if(arregloArchivo[i].getName().contains("xls") )
			 {
			    ruta = arregloArchivo[i].getAbsolutePath();
				break;
			 }			
		}
		
		
		if(!ruta.trim().isEmpty() )
		{
		  // Only the last four characters count: for data.xlsx they are "xlsx", so nothing is read
		  // and the empty list is returned.
		  extension = ruta.substring((ruta.length()-4) , ruta.length());
		  if(extension.equalsIgnoreCase(".xls"))
		  {
			  try  
			  {
				File inputWorkbook = new File(ruta);
				WorkbookSettings setting = new WorkbookSettings();
				setting.setEncoding("CP1252");
				Workbook workbook = Workbook.getWorkbook(inputWorkbook,setting);	
				Sheet sheet = null;
					
				
				// Rows from all sheets go into one list, each keyed by its own sheet's headers.
				for (int i = 0; i < workbook.getSheetNames().length; i++) 
			    {
					sheet = workbook.getSheet(i);	
					// the first row holds the column names; each later row becomes one map
					for(int j=1; j< sheet.getRows();j++)
					{
						for(int j2=0; j2 < sheet.getColumns();j2++)
						{
							Cell cell = sheet.getCell(j2,0);
							nombreColumna = cell.getContents();
							cell = sheet.getCell(j2,j);
							registro = cell.getContents();
							// A repeated header overwrites the earlier column's value in the same
							// row map.
							mapaTemporal.put(nombreColumna, registro);
						}	
						listaTemporal.add(mapaTemporal);
						// The list holds this map by reference, so each row needs a fresh one;
						// reusing it would make every entry the same map.
						mapaTemporal = new LinkedHashMap<>();
					}
				
				}
				workbook.close();
			}
			catch (Exception e) 
			{
				// Rows gathered before a read error are still returned.
				e.printStackTrace();
			}     
		 }
		}
		return listaTemporal;
	}
}
