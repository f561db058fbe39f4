package it.pellatec.myangel.graphics.search
