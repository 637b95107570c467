package ru.zaltevia.hkdtcbasefree;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends Activity  {
	
	Button btnS;
	EditText et; 
	TextView tw;
	Cursor cursor;
	
    DatabaseHelper db;
    SQLiteDatabase sqdb;
   
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
       
        db = new DatabaseHelper(this);
        try {
        	db.createDataBase();
    	} catch (IOException e) {
    		throw new Error("Unable to create database");
    	}
    	try {
    		sqdb = db.getWritableDatabase();
    	}catch(SQLException sqle){														
    		throw sqle;
    	}	
            
        btnS = findViewById(R.id.button1);
        et = findViewById(R.id.editText1); 
        
        //Обработчик нажатия кнопки
         OnClickListener OnSerch = new OnClickListener(){
        	          
        	          @Override
        	          public void onClick(View v) {  //функция нажатия кнопки поиска
        		String code="";
    			String OutText=""; //переменная для результата
    			
    			tw=findViewById(R.id.textView2); //расположени текстит виева
    			code= ""+et.getText();// переводим итективную строку в стринг
    			// Ids hash the exact text, so uppercasing makes the lookup ignore the case of the
    			// input.
    			code=code.toUpperCase(); //переводим стринг в верхний регистр и вновь присвоаиваем его
    			
    			//Выполняем поиск кода в таблице hk4
    			cursor=sqdb.rawQuery("SELECT desc FROM hk4 WHERE id=x'"+md5("RUS"+code)+"' or id=x'"+md5("ENG"+code)+"'", null);
			    			    				
    			// Ids are stored as MD5 blobs of a language prefix plus the code, so both RUS and
    			// ENG variants are matched. hk4gen is queried only when hk4 returns no row.
    			if(!cursor.moveToFirst())
    			{ 
    			   //поиск кода в таблице hk4gen
				   cursor.close();
				   cursor=sqdb.rawQuery("SELECT desc FROM hk4gen WHERE id=x'"+md5("RUS"+code)+"' or id=x'"+md5("ENG"+code)+"'", null);
								
       			}
    			// обрабатываем результат запроса и записываем в переменную описание
       			if(cursor.moveToFirst()) //если запрос корректный выводим данные из бд 
    			{do {
    				// The entered code is also the decryption key for every matching row.
    				OutText=OutText+"<b>"+code+"</b><br> "+DemoData(criptdesc(cursor.getBlob(cursor.getColumnIndex("desc")),code))+"<br>"; //   записываем в переменную расшифрованное описание
    				} while (cursor.moveToNext());
    				tw.setText(Html.fromHtml(OutText)); //откидываем в нижний текст вью запросную переменную
    			}
    			else
    			  {
    					tw.setText("No result"); // выводим если нет результата
    			  }
    			cursor.close();
        			
        	         }
        };
        btnS.setOnClickListener(OnSerch);     
     
    }
    
    /**
     * Returns 32 lowercase hex characters, or null if MD5 is unavailable. The string is encoded
     * with the platform default charset.
     */
    private String md5(String input) {
		 
        String md5 = null;
       
        try {
       
        //Create MessageDigest object for MD5
        MessageDigest digest = MessageDigest.getInstance("MD5");
       
        //Update input string in message digest
        digest.reset();
        digest.update(input.getBytes());
       
        //Converts message digest value in base 16 (hex)
        byte[] a = digest.digest();
        int l = a.length;
        StringBuilder sb = new StringBuilder(l << 1);
        for (int i = 0; i < l; i++) {
            // Masking before the shift keeps the sign of negative bytes out of the high digit.
            sb.append(Character.forDigit((a[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit(a[i] & 0x0f, 16));
        }
         
        md5 = sb.toString();
       
        } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
        }
       
        return md5;
        }
    
    
    /**
     * Data must have at least 6 characters. Rows starting with NOTRUS or NOTENG are replaced by a
     * fixed notice, and any other text is returned unchanged.
     */
    private String DemoData (String data){
    	
    	//проверка покупное приложение или демо
		//сравниваем первые 6 символов с маркером демо-записи
	    byte C1[] = new byte [6];
	    char[] D;
	    int cnt=0;
	    D=data.toCharArray();
	  
	    // The cast keeps only the low 8 bits of each char.
	    do {C1[cnt]=(byte) D[cnt]; // преобрауем первые 6 символов в StingUTF-8
	    cnt++;
	    } while (cnt < 6);
	        
	    String RU=null;
	    try {
	      RU = new String(C1, "UTF-8"); 
	      } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			}
	  
	  String RUS ="NOTRUS";
	  String ENG ="NOTENG";
	 // если запись доступна только в платной версии
	 
	  if (RU.equals(RUS)) {	        
           data="Доступно только в платной версии программы."; 
	    } else if (RU.equals(ENG)){
	     data="Available only in the paid version of the program.";
	     } 
	
    	return data;
    	
    	
    }
    
    /**
     * XOR with the derived key both encrypts and decrypts. Key must be non-empty and data must
     * hold 1 to 512 bytes, or an array index exception is thrown. Shorter data leaves zero bytes
     * in Out, which decode as trailing NUL characters.
     */
    private String criptdesc (byte [] data,String Key) { //расшифровка данных xor этот же метод может шифровать данные
		char[] SubKeyArr = {'K','E','Y','_','P','L','A','C','E','H','O','L','D','E','R','_','0','0','0','0','0'}; //длинный ключ для расшифровки
		
		char[] KeyArr = Key.toCharArray();
		char B;
		byte C1;
		byte C2;
		byte A;
		byte crKey []= new byte [SubKeyArr.length];
		byte [] Out = new byte [512];
		int SubKeyLen = SubKeyArr.length; 
		int KeyLen = KeyArr.length;
		int DataLen = data.length;
		// crKey[i] = SubKeyArr[i] ^ Key[i % KeyLen]. With a 5-character code, positions 0 to 4 of
		// the code cycle across all 21 key bytes.
		int cnt = 0;
		int cnt2= 0;
		 
		  //получения ключа для xor
		  do { B=SubKeyArr[cnt];
		      C1=(byte) B;
		      C2=(byte) KeyArr[cnt2];
		        A=(byte) ( C1 ^ C2);
		      crKey[cnt]=A;
		      cnt++;
		      cnt2++;
		      if (cnt2==KeyLen) cnt2=0;//защита от вылета в принятии более короткого ключа
		      } while (cnt < SubKeyLen);
		
		 
		//// xor
	  cnt=0;
	  cnt2=0;
	 
	  // Output byte i is data[i] ^ crKey[i % 21].
	  do { C1=data[cnt];
	  C2=crKey[cnt2];
	  A=(byte) ( C1 ^ C2);
	  Out[cnt]=A;
	  cnt++;
	  cnt2++;
	  if (cnt2==SubKeyLen) cnt2=0; //ключ повторяется, если данные длиннее ключа
	 
	  } while (cnt < DataLen);
	 
	    
	  String DisA=null;
      try {
			DisA = new String(Out , "UTF-8");
			} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			}
	    return DisA;
	}
    
    
}
