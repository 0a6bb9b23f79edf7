/*
 * Fetches book listings, search results and download links from a JSON web API and turns each
 * entry into a TitleInfo. Each paged loader (_getTitles, _getTitles2, _getTitles3, _getBoardInfos)
 * builds a request URL, fetches the body with getHttpRes and reads the "result" object. It stores
 * a page in the mhasResult cache under a "prefix:page" key only when that page produced at least
 * one entry. The outer loaders (getTitles, getTitles2, Search, getBoardInfos) use getMaxPage to
 * count the consecutive cached pages, then rebuild the whole list from page 1, fetching one more
 * page when more is requested or nothing is cached yet. A failed request or an unparsable reply
 * yields only the entries parsed before the failure, often an empty list, rather than an
 * exception.
 */
package com.ui;

import android.util.Log;

import com.ts.ysdw.TitleInfo;
import com.ts.ysdw.mainActivity;
import com.ts.ysdw.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoxiangMgr {
	/**
	 * Page cache keyed by "prefix:page", for example "topid:5:2" for page 2 of top list 5. Only
	 * non-empty pages are stored, so a missing key means the page was never loaded or came back
	 * empty, which getMaxPage relies on.
	 */
	HashMap<String, List<TitleInfo>> mhasResult= new HashMap<String, List<TitleInfo>>();
	static MoxiangMgr  _instance = null;
	/** Base address of the net-novel API; every request is relative to it. */
	public static String s_strApiServer = "http://api.shupeng.com/";
	/**
	 * Created on the first call and reused after that, so every caller of instance() shares one
	 * page cache.
	 */
	public static MoxiangMgr instance()
	{
		if( _instance == null ){
			_instance = new MoxiangMgr();
		}
		return _instance;
	}
	/**
	 * Fetches the download links of book nId and returns one entry per link: txt links first, then
	 * rar, then zip. The list comes back empty when the reply lacks "result" or "links".
	 */
	static public List<TitleInfo> getChapters(int nId,TitleInfo parent)
	{
		List<TitleInfo>  infos = new ArrayList<TitleInfo>();
 
		String  url = s_strApiServer+"book?id="+nId;
		String strRes = getHttpRes( url );
			
		try {
 
			JSONObject root = new JSONObject(strRes);
			if( root != null )
			{
				JSONObject  res = root.getJSONObject("result" );
				JSONObject links =  res.getJSONObject("links");
				{
					if( res != null )
					{
						JSONArray books=null ;
						// Each format is read in its own try, so a missing array skips only that
						// format. Entries that getlinkaddr added before a failure stay in infos.
						try {
							
							books = links.getJSONArray("txt");
							getlinkaddr( books, parent, nId, infos );
						}
						catch( Exception e ) {}
						
						try {
							books = links.getJSONArray("rar");
							getlinkaddr( books, parent, nId, infos );
						}
						catch( Exception e ) {}
						
						try {
							books = links.getJSONArray("zip");
							getlinkaddr( books, parent, nId, infos );
						}
						catch( Exception e ) {}
						
						
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
 
		
		return infos;
	}

	/**
	 * Appends one entry per element of books to infos, copying name and author from parent and
	 * storing nId as the chapter id. The label numbers entries from 1 within this array, so the
	 * txt and rar lists both start at 1. A missing "url", "size" or "format" throws and ends the
	 * loop, and the entries already added are kept.
	 */
	static public void getlinkaddr( JSONArray books, TitleInfo parent, int nId, List<TitleInfo> infos  ) throws JSONException
	{
		if( books != null )
		{
			for(int i = 0; i < books.length(); ++i) {
				JSONObject book = books.getJSONObject(i);
				
				TitleInfo  info = new TitleInfo();
				
				info.mStrUrl = book.getString("url");
				String size =book.getString("size");
				
				info.mStrName=parent.mStrName;
				info.mstrAuthor=parent.mstrAuthor;
				info.mnChapterID = nId;
				info.format  =  book.getString("format");
				info.mStrTitle="下载地址"+(i+1)+" 大小:"+size+"格式:"+info.format;
				
				Log.v("","url:"+info.mStrUrl);
				infos.add( info );
				
			}
		}
		
	}
	
	
	
	/**
	 * Loads one category page. key is placed in the query unencoded, so it must already be a
	 * parameter such as name=value. When a non-empty page is cached under "key:page", that cached
	 * list itself is returned and no request is made.
	 */
	List<TitleInfo> _getTitles2(String  key,   int  nPage )
	{
		List<TitleInfo > infos = new ArrayList<TitleInfo>();
		
		String url = s_strApiServer+"category?psize=10&"+key+"&p="+nPage;
		
		String  name=key + ":"+nPage;
		
		if(mhasResult.containsKey(name) )
		{
			infos = mhasResult.get(name);
			if( infos != null && infos.size()>0 )
			{
				return infos;
			}
		}

		String strRes = getHttpRes( url );
			
		try {

			JSONObject root = new JSONObject(strRes);
			if( root != null )
			{
			 
				JSONObject  res = root.getJSONObject("result" );
				if( res != null )
				{
					JSONArray books=null ;
					try {
						books= res.getJSONArray("booklist") ;
					}
					catch( Exception e ) {}
					
					// Falls back to "boardlist" when "booklist" is absent or empty. If that key is
					// missing too, getJSONArray throws and the outer catch leaves the list empty.
					if( books==null || books.length() <= 0 )
					{
						books= res.getJSONArray("boardlist") ;
					}
				
					for(int i = 0; i < books.length(); ++i) {
						JSONObject book = books.getJSONObject(i);
						
						 
						TitleInfo  info = new TitleInfo();
						
						info.mbookID = getJsonInt(book, "id" );
						info.mstrDes  = getJsonString(book, "intro" ) ;
						info.mStrTitle = getJsonString(book, "chapter" ) ;
						info.mstrAuthor = getJsonString(book, "author" ) ;
						info.mnViewcount = getJsonInt( book, "viewcount" );
						info.mStrThumb = getJsonString( book, "thumb" );
						info.mnChapterID = getJsonInt( book, "chapterid" );
						info.mStrName = getJsonString( book, "name" );
						
						
						// Replaces the chapter text stored above: the shown title is the name, a
						// line break, then the author.
						info.mStrTitle =  info.mStrName + " \r\n作者:"+info.mstrAuthor;
						
						if( IsValid( info ) )
						{
							infos.add( info );
						}
					}
					 
				}
				 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
 
		
		// Only non-empty pages are cached, so an empty or failed page is requested again on the
		// next call.
		if( infos != null && infos.size() > 0 )
		{
			saveResult( infos, name );
		}
		
		return infos;
	}
	
	/**
	 * Loads one page of search results for key, limited to txt format, with the key URL-encoded.
	 * It uses the same "key:page" cache naming as _getTitles2.
	 */
	List<TitleInfo> _getTitles3(String  key,   int  nPage )
	{
		List<TitleInfo > infos = new ArrayList<TitleInfo>();
		
		String name=key + ":"+nPage;
		
		if(mhasResult.containsKey(name) )
		{
			infos = mhasResult.get(name);
			if( infos != null && infos.size()>0 )
			{
				return infos;
			}
			
		}
		
		String url = s_strApiServer+"search?onebox=0&psize=10&format=txt&q="+URLEncoder.encode(key)+"&p="+nPage;
		
		utility.Log("","mCurPage:"+nPage+" "+url);
		String strRes = getHttpRes( url );
			
		try {

			JSONObject root = new JSONObject(strRes);
			if( root != null )
			{
			 
				JSONObject  res = root.getJSONObject("result" );
				if( res != null )
				{
					JSONArray books=null ;
					try {
						books= res.getJSONArray("matches") ;
					}
					catch( Exception e ) {}
					
					// no "matches" in the result: nothing found
					if( books == null )
					{
						return infos;
					}
				
					for(int i = 0; i < books.length(); ++i) {
						JSONObject book = books.getJSONObject(i);
						
						 
						TitleInfo  info = new TitleInfo();
						
						info.mbookID = getJsonInt(book, "id" );
						info.mstrDes  = getJsonString(book, "intro" ) ;
						info.mStrTitle = getJsonString(book, "chapter" ) ;
						info.mstrAuthor = getJsonString(book, "author" ) ;
						info.mnViewcount = getJsonInt( book, "viewcount" );
						info.mStrThumb = getJsonString( book, "thumb" );
						info.mnChapterID = getJsonInt( book, "chapterid" );
						info.mStrName = getJsonString( book, "name" );
						
						
						info.mStrTitle =  info.mStrName + "\r\n作者:"+info.mstrAuthor;
						if( IsValid( info ) )
						{
							infos.add( info );
						}
					}
					 
				}
				 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
 
		
		if( infos != null && infos.size() > 0 )
		{
			saveResult( infos, name );
		}
		
		 
	
		return infos;
	}
	
	/**
	 * A non-zero boardID selects a board listing with 10 entries per page; otherwise topID selects
	 * a top list with 20 per page. The key prefix, "boardID:" or "topid:", must match the one
	 * getTitles passes to getMaxPage.
	 */
	List<TitleInfo> _getTitles(int  topID,  int  boardID,  int nPage )
	{
		List<TitleInfo > infos = new ArrayList<TitleInfo>();
		String url;
		String name="";
		
		if( boardID != 0 )
		{
			name= "boardID:"+boardID+":"+nPage;
			
			url = s_strApiServer+"board?boardid="+boardID+"&psize=10&p="+nPage;
		}
		else
		{
			name = "topid:"+topID+":"+nPage;
			url = s_strApiServer+"top?psize=20&topid="+topID+"&p="+nPage;
		}
		
		if(mhasResult.containsKey(name) )
		{
			infos = mhasResult.get(name);
			if( infos != null && infos.size()>0 )
			{
				return infos;
			}
			
		}
		
		
		utility.Log("","_getTitles "+boardID+" "+url);
		String strRes = getHttpRes( url );
			
		try {

			JSONObject root = new JSONObject(strRes);
			if( root != null )
			{
			 
				JSONObject  res = root.getJSONObject("result" );
				if( res != null )
				{
					JSONArray books=null ;
					try {
						books= res.getJSONArray("booklist") ;
					}
					catch( Exception e ) {}
					
					if( books==null || books.length() <= 0 )
					{
						books= res.getJSONArray("boardlist") ;
					}
				
					for(int i = 0; i < books.length(); ++i) {
						JSONObject book = books.getJSONObject(i);
						
						 
						TitleInfo  info = new TitleInfo();
						
						info.mbookID = getJsonInt(book, "id" );
						info.mstrDes  = getJsonString(book, "intro" ) ;
						info.mStrTitle = getJsonString(book, "chapter" ) ;
						info.mstrAuthor = getJsonString(book, "author" ) ;
						info.mnViewcount = getJsonInt( book, "viewcount" );
						info.mStrThumb = getJsonString( book, "thumb" );
						info.mnChapterID = getJsonInt( book, "chapterid" );
						info.mStrName = getJsonString( book, "name" );
						
						
						info.mStrTitle =  info.mStrName + " \r\n作者:"+info.mstrAuthor;
						if( IsValid( info ) )
						{
							infos.add( info );
						}
					}
					 
				}
				 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
 
		
		if( infos != null && infos.size() > 0 )
		{
			saveResult( infos, name );
		}
		
		 
	
		return infos;
	}
	/**
	 * Returns the value of name as a string, or "" when the key is missing or obj is null, so the
	 * parsers keep going past absent fields.
	 */
	static public String getJsonString( JSONObject obj,String  name )
	{
		String  str="";
		
		try
		{
			str =  obj.getString(name);
		}
		catch( Exception e ){}
		
		return str;
	}
	
	/**
	 * Works like getJsonString but returns 0 when the value is missing or cannot be read as an
	 * int.
	 */
	static  int getJsonInt( JSONObject obj,String  name )
	{
		int i=0;
		
		try
		{
			i =  obj.getInt(name);
		}
		catch( Exception e ){}
		
		return i;
	}
	
	
	/**
	 * Performs a GET with a fresh client and returns the body as text, ending each line with the
	 * platform line separator. On a bad URL or an I/O failure it returns "", which makes the
	 * callers' JSONObject constructor throw, so their lists come out empty.
	 */
	public static String getHttpRes( String strUrl )
	{
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("user-agent","YOUR_APP_KEY");
		client.getParams().setParameter("http.useragent","YOUR_APP_KEY");

		String strRes="";
 
		    HttpGet request=null;
		    BufferedReader bufferedReader=null;
			try {
				request = new HttpGet();
				request.setParams( client.getParams().setParameter("User-Agent", "YOUR_APP_KEY") );
				request.setURI(new URI(strUrl ));
				HttpResponse response = client.execute(request);
				   bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));  
		              StringBuffer stringBuffer = new StringBuffer("");  
		              String line = ""; 
		              final String NL = System.getProperty("line.separator");  
		              
		              while ((line = bufferedReader.readLine()) != null) {  
		                  stringBuffer.append(line + NL);  
		              }  
		              bufferedReader.close();  	
					 strRes=  stringBuffer.toString();
			}  
			catch (URISyntaxException e) {  
				e.printStackTrace();  
			} catch (ClientProtocolException e) {  
				e.printStackTrace();  
			} catch (IOException e) {  
				e.printStackTrace();  
			}
			finally
			{
				if(bufferedReader!=null)
				{
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Shutting down the connection manager releases this call's connections. Each call
				// creates its own client, so no connection is reused between requests.
				client.getConnectionManager().shutdown();
			}
		
		System.out.println( strRes );
		
		return strRes;
		
		
	}
	
	
	
	/**
	 * Stores a copy of infos, so later changes to the caller's list do not alter the cached page.
	 * A null or empty list is ignored and leaves any earlier entry in place.
	 */
	void saveResult( List<TitleInfo> infos,   String strname )
	{
		if( infos != null && infos.size() > 0 )
		{
			List<TitleInfo>  infos2 = new ArrayList<TitleInfo>();
			for( int i=0; i<infos.size(); i++ )
			{
				infos2.add( infos.get(i) );
			}
			mhasResult.put(strname,  infos2 );
		}
	}
	
	/**
	 * Returns a fresh copy of the cached page named strname, or an empty list when there is none.
	 */
	List<TitleInfo>  getResultFromMem(String  strname)
	{
		List<TitleInfo> infos= new ArrayList<TitleInfo>();
		{
			if( mhasResult.containsKey( strname ))
			{
				List<TitleInfo> infos2= mhasResult.get( strname );
				for( int i=0; i<infos2.size(); i++ )
				{
					infos.add( infos2.get(i) );
				}
			
			}
		}
		
		return infos;
	}

	/**
	 * Counts cached pages from 1 upward and stops at the first gap. With "board:1" and "board:2"
	 * cached but not "board:3", it returns 2; a gap at page 1 gives 0. Only pages 1 to 99 are
	 * checked.
	 */
	public int  getMaxPage( String name )
	{
		
		
		for( int i=1; i<100; i++ )
		{
			String key  = name+":"+i;
			if( mhasResult.containsKey( key ) == false )
			{
				return i-1;
			}
		}
		return 0;
	}
	
	
	List<TitleInfo> getBoardInfos(  boolean  isMore   )
	{
		// "board" must match the prefix used in _getBoardInfos.
		int  max  = this.getMaxPage("board");
		
 		// With nothing cached, max goes from 0 to 1, so the first page is fetched. With 2 pages
 		// cached, isMore false rebuilds pages 1 and 2 from the cache, and isMore true also fetches
 		// page 3.
 		if( max <= 0 || isMore )
		{
			max ++;
		}
		
		
		List<TitleInfo> res = new ArrayList<TitleInfo>();
		// Pages are appended in order, so the result holds every loaded page from the start, not
		// only the newest one.
		for( int i=1; i<=max; i++ )
		{
			
			List<TitleInfo> infos = _getBoardInfos( i );
			for( int j=0; j<infos.size(); j++ )
			{
				res.add( infos.get( j ) );
			}
			
		}
		
		
		return res;
	}
	
	

	/**
	 * Rebuilds the category list for key from page 1, counting pages the same way as
	 * getBoardInfos.
	 */
	List<TitleInfo> getTitles2(  String key,  boolean  isMore    )
	{
		utility.Log("", "getTitles "+key);
		
		int  max  = this.getMaxPage(key);
		
 		if( max <= 0 || isMore )
		{
			max ++;
		}
		
		
		List<TitleInfo> res = new ArrayList<TitleInfo>();
		for( int i=1; i<=max; i++ )
		{
			
			List<TitleInfo> infos = _getTitles2( key, i );
			for( int j=0; j<infos.size(); j++ )
			{
				res.add( infos.get( j ) );
			}
			
		}

		
		return res;
	}
	
	
	/**
	 * Pages the same way as getTitles2 but loads through _getTitles3. A page whose reply has no
	 * "matches" adds nothing.
	 */
	List<TitleInfo> Search(  String key,  boolean  isMore    )
	{
		utility.Log("", "getTitles "+key);
		
		int  max  = this.getMaxPage(key);
		
 		if( max <= 0 || isMore )
		{
			max ++;
		}
		
		
		List<TitleInfo> res = new ArrayList<TitleInfo>();
		for( int i=1; i<=max; i++ )
		{
			
			List<TitleInfo> infos = _getTitles3( key, i );
			for( int j=0; j<infos.size(); j++ )
			{
				res.add( infos.get( j ) );
			}
			
		}

		
		return res;
	}

	
	
	List<TitleInfo> getTitles(   int  nBoardID,int  topID,  boolean  isMore    )
	{
		utility.Log("","getTitles "+nBoardID);
		
		int  max  ;
		// The prefix given to getMaxPage is chosen by the same non-zero board test that _getTitles
		// uses, so cached board and top pages are counted under their own keys.
		if( nBoardID != 0 )
		{
			max = this.getMaxPage("boardID:"+nBoardID);
		}
		else
		{
			max = this.getMaxPage("topid:"+topID);
		}
		
 		if( max <= 0 || isMore )
		{
			max ++;
		}
		
		
		List<TitleInfo> res = new ArrayList<TitleInfo>();
		for( int i=1; i<=max; i++ )
		{
			
			// This method takes the board id first, but _getTitles takes topID first, so the
			// arguments are swapped here on purpose.
			List<TitleInfo> infos = this._getTitles( topID,nBoardID, i );
			for( int j=0; j<infos.size(); j++ )
			{
				res.add( infos.get( j ) );
			}
			
		}

		
		return res;
	}
	
	
	/**
	 * Loads one page of the board list. It reads "count" as the view count, uses the plain name as
	 * the title, and does not filter through IsValid.
	 */
	List<TitleInfo> _getBoardInfos( int  nPage )
	{
		List<TitleInfo > infos = new ArrayList<TitleInfo>();
		
		// Board listing pages are cached under "board:<page>", which getBoardInfos counts.
		String name="board:"+nPage;
		if(mhasResult.containsKey(name) )
		{
			infos = mhasResult.get(name);
			if( infos != null && infos.size()>0 )
			{
				return infos;
			}
		}
		
		String url = s_strApiServer+"board?psize=10&p="+nPage;
			
	 
		String strRes = getHttpRes( url );
			
		try {

			JSONObject root = new JSONObject(strRes);
			if( root != null )
			{
			 
				JSONObject  res = root.getJSONObject("result" );
				if( res != null )
				{
					JSONArray books=null ;
					try {
						books= res.getJSONArray("booklist") ;
					}
					catch( Exception e ) {}
					
					if( books==null || books.length() <= 0 )
					{
						books= res.getJSONArray("boardlist") ;
					}
				
					for(int i = 0; i < books.length(); ++i) {
						JSONObject book = books.getJSONObject(i);
						
						 
						TitleInfo  info = new TitleInfo();
						
						info.mbookID = getJsonInt(book, "id" );
						info.mstrDes  = getJsonString(book, "intro" ) ;
						info.mnViewcount = getJsonInt( book, "count" );
						info.mStrThumb = getJsonString( book, "thumb" );
						info.mStrName = getJsonString( book, "name" );
						
						
						info.mStrTitle =  info.mStrName ;
						
						infos.add( info );
					}
					 
				}
				 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		if( infos != null && infos.size() > 0 )
		{
			saveResult( infos, name );
		}
	
		return infos;
	}
	
	
	 static String strInvalid="青年文摘,乔布斯,好妈妈胜过好老师,坏蛋是怎样练成的,失恋33天,历史是个什么玩意,孙红雷,";
	/**
	 * Returns false only when mainActivity.sbIsGfan is set and the title contains one of the
	 * listed phrases. Otherwise every entry passes, including a null info or null title. Callers
	 * run it on mStrTitle after building it from name and author, so a phrase in either one
	 * excludes the entry.
	 */
	public static boolean IsValid(TitleInfo  info )
	{
		if( mainActivity.sbIsGfan )
		{
			if( info != null && info.mStrTitle != null 
				&&( 
					info.mStrTitle.contains("青年文摘")  
					|| info.mStrTitle.contains("乔布斯")
					|| info.mStrTitle.contains("好妈妈胜过好老师")
					|| info.mStrTitle.contains("喜羊羊")   
					|| info.mStrTitle.contains("喜洋洋") 
					|| info.mStrTitle.contains("海贼王") 
					|| info.mStrTitle.contains("火影") 
					|| info.mStrTitle.contains("死神") 
					|| info.mStrTitle.contains("龙珠")
					|| info.mStrTitle.contains("蓝精灵")
					|| info.mStrTitle.contains("蓝猫")
					|| info.mStrTitle.contains("柯南")
					|| info.mStrTitle.contains("多啦")
					|| info.mStrTitle.contains("蜡笔")
					|| info.mStrTitle.contains("坏蛋是怎样")
					|| info.mStrTitle.contains("失恋33天")
					|| info.mStrTitle.contains("孙红雷")
					|| info.mStrTitle.contains("历史是个什么玩意")   	
				)
			)
			{
				return false;
			}
		}
		
		return true;
	}
}
