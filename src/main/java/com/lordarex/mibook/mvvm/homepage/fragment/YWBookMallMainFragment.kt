package com.lordarex.mibook.mvvm.homepage.fragment

import androidx.fragment.app.Fragment

class YWBookMallMainFragment : Fragment()
